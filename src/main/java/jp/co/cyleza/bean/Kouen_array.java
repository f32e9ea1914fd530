/*
 * Holds the two strings kouen_name and kouen_info and implements Serializable. They are set by the
 * constructor and can be reached through getters and setters, or directly as public fields.
 */
package jp.co.cyleza.bean;

import java.io.Serializable;

/*
 * Kouen_array
 */
public class Kouen_array implements Serializable {

    public String kouen_name;
    public String kouen_info;

    public Kouen_array(String kouen_name, String kouen_info){
        this.kouen_name = kouen_name;
        this.kouen_info = kouen_info;
    }

	public String getKouen_name() {
		return kouen_name;
	}

	public void setKouen_name(String kouen_name) {
		this.kouen_name = kouen_name;
	}

	public String getKouen_info() {
		return kouen_info;
	}

	public void setKouen_info(String kouen_info) {
		this.kouen_info = kouen_info;
	}

}
