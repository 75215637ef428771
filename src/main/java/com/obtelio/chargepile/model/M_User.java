package com.obtelio.chargepile.model;

public class M_User {
	private String id;
	private String account;
	private String nickname;
	private String headImg;
	private String logo;
	private String verify;
	private boolean usePayPassword;
	private boolean hasPayPassword;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getHeadImg() { return headImg; }
	public void setHeadImg(String headImg) { this.headImg = headImg; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public String getVerify() { return verify; }
	public void setVerify(String verify) { this.verify = verify; }
	public boolean isUsePayPassword() { return usePayPassword; }
	public void setUsePayPassword(boolean usePayPassword) { this.usePayPassword = usePayPassword; }
	public boolean isHasPayPassword() { return hasPayPassword; }
	public void setHasPayPassword(boolean hasPayPassword) { this.hasPayPassword = hasPayPassword; }
}
