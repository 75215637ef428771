/*
 * Option codes for ordering and filtering charging piles, plus charging-service states. In most
 * groups -1 means the option is not applied, 0 means all and 1 picks the narrower choice. The
 * fields are static but not final, so callers read them at run time rather than having them
 * inlined.
 */
package com.obtelio.chargepile.data;

public class Constant {

	
//	0:距离优先，1：按费用优先
	public static  int S_orderType_distance= 0;
	public static  int S_orderType_price= 1;
	
	
	public static  int S_keywords_yes=1;
	public static  int S_keywords_no=-1;
	
	
	public static  int S_showIdle_no=-1;
	public static  int S_showIdle_all=0;
	public static  int S_showIdle_spare=1;
	
	
	public static  int S_hasGun_no =-1;
	public static  int S_hasGun_all =0;
	public static  int S_hasGun_has=1;
	
	
	public static  int S_chargeMode_no=-1;
	/**
	 * Fast is 0, the same value AdaPileGroup shows with the DC badge.
	 */
	public static  int S_chargeMode_fast=0;
	public static  int S_chargeMode_slow=1;
	
	
	public static  int S_score_no =-1;
	/**
	 * Score options hold the score itself, with -1 for no score filter.
	 */
	public static  int S_score_5 =5;
	public static  int S_score_4 =4;
	public static  int S_score_3 =3;
	
	
	public static  int S_parkingFree_no=-1;
	public static  int S_parkingFree_all =0;
	public static  int S_parkingFree_free =1;
	
	
	public static  int S_serviceAllTime_no=-1;
	public static  int S_serviceAllTime_all=0;
	public static  int S_serviceAllTime_all_time=1;
	
	
	public static  int S_hasIdleParking_no=-1;
	public static  int S_hasIdelParking_all=0;
	public static  int S_hasIdelParking_spare=1;
	
	
	public static  int S_pilegroup_no=-1;
	public static  int S_pilegroup_public=0;
	public static  int S_pilegroup_special=1;
	/**
	 * Pile groups have three kinds, so personal takes 2.
	 */
	public static  int S_pilegroup_personal=2;
	
	
	
// 启动和停止服务的状态
	
	 public  static int STATUE_CHARGE_NO=0;
	 
	 /**
	  * Finished is 9, not the next integer after charging, so compare against these fields rather
	  * than assume consecutive states.
	  */
	 public  static int STATUE_CHARGE_NOW=1;
	 public  static int STATUE_CHARGE_FINISHED=9;
	 
	 
}
