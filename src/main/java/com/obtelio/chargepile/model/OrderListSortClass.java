package com.obtelio.chargepile.model;

import java.util.Comparator;

/** Charging orders (status 1) first; the others keep their order. */
public class OrderListSortClass implements Comparator<M_OrderInfo> {
	@Override
	public int compare(M_OrderInfo lhs, M_OrderInfo rhs) {
		return (rhs.getStatus() == 1 ? 1 : 0) - (lhs.getStatus() == 1 ? 1 : 0);
	}
}
