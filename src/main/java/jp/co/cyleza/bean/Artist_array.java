/*
 * Serializable holder for an artist entry, with a name, a picture URL, a kouen id and texts, and a
 * list of Kouen_array items; the fields are public and also have getters and setters.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Artist_array implements Serializable {

	public String artist_name;
	public String picture_url;
	public String kouen_id;
	public String kouen_txt;
	public String pr_txt;
	/**
	 * Serializing this object succeeds only if every Kouen_array in the list is itself
	 * serializable.
	 */
	public ArrayList<Kouen_array> kouen_array;

	/**
	 * Stores the given list itself rather than a copy, so later changes the caller makes to it
	 * show up here.
	 */
	public Artist_array(String artist_name, String picture_url,String kouen_id, String kouen_txt, String pr_txt,ArrayList<Kouen_array> kouen_array) {
		super();
		this.artist_name = artist_name;
		this.picture_url = picture_url;
		this.kouen_id = kouen_id;
		this.kouen_txt = kouen_txt;
		this.pr_txt = pr_txt;
		this.kouen_array=kouen_array;
	}

	public String getArtist_name() {
		return artist_name;
	}

	public void setArtist_name(String artist_name) {
		this.artist_name = artist_name;
	}

	public String getPicture_url() {
		return picture_url;
	}

	public void setPicture_url(String picture_url) {
		this.picture_url = picture_url;
	}

	public String getKouen_id() {
		return kouen_id;
	}

	public void setKouen_id(String kouen_id) {
		this.kouen_id = kouen_id;
	}

	public String getKouen_txt() {
		return kouen_txt;
	}

	public void setKouen_txt(String kouen_txt) {
		this.kouen_txt = kouen_txt;
	}

	public String getPr_txt() {
		return pr_txt;
	}

	public void setPr_txt(String pr_txt) {
		this.pr_txt = pr_txt;
	}

	public ArrayList<Kouen_array> getKouen_array() {
		return kouen_array;
	}

	public void setKouen_array(ArrayList<Kouen_array> kouen_array) {
		this.kouen_array = kouen_array;
	}
}
