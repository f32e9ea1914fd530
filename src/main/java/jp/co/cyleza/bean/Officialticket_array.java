/*
 * Pairs a list of Artist_array entries with a title string and implements Serializable.
 * InitJSONObject holds one instance, and both the list and the title can be swapped through
 * setters.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * Officialticket_array
 */
public class Officialticket_array implements Serializable {
	private ArrayList<Artist_array> artist_array;
	private String title;

	/**
	 * The list is stored by reference, so the caller's later edits to it are visible here.
	 */
	public Officialticket_array(ArrayList<Artist_array> artist_array, String title){
		this.artist_array = artist_array;
		this.title = title;
	}

	public ArrayList<Artist_array> getArtist_array() {
		return artist_array;
	}

	public void setArtist_array(ArrayList<Artist_array> artist_array) {
		this.artist_array = artist_array;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
