/*
 * Parses HTML with jsoup, looks up the element with id resultTable and logs attributes of its
 * rows; the return value is always an empty string.
 */
package com.telrano.util;

import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParseHtml {

	public String  getString(String  str){
		Document doc = Jsoup.parse(str);
	
		Element link = doc.getElementById("resultTable");
		doc.select("tr");
	
		// The input needs an element with id resultTable, since getElementById returns null
		// otherwise.
		Elements tr_links = link.getElementsByTag("tr");
		for(Element tr_link :tr_links){
			 String th_lin = tr_link.attr("th");
			 String  td_lin = tr_link.attr("td");
			Log.v(th_lin, td_lin);
		}
		link.getElementsByTag("");
		return "";
	}
}
