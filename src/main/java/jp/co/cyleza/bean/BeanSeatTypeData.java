/*
 * Pairs a seat type key with a seat type name, both changeable through setters. As a Serializable
 * class, it can go through Java serialization because both of its fields are Strings.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

/**
 * 座席タイプBeanアイテム
 *
 */
public class BeanSeatTypeData implements Serializable {
	
	private String seattype_key;
	private String seattype_name;
	
	public BeanSeatTypeData(String seattype_key, String seattype_name){
		this.seattype_key = seattype_key;
		this.seattype_name = seattype_name;
	}

	public String getSeattype_key() {
		return seattype_key;
	}

	public void setSeattype_key(String seattype_key) {
		this.seattype_key = seattype_key;
	}

	public String getSeattype_name() {
		return seattype_name;
	}

	public void setSeattype_name(String seattype_name) {
		this.seattype_name = seattype_name;
	}
}
