/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads): a request is its keywords.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

	final List<String> keywords;

	private AdRequest(List<String> keywords) {
		this.keywords = keywords;
	}

	public static class Builder {
		private final List<String> keywords = new ArrayList<String>();

		public Builder addKeyword(String keyword) {
			keywords.add(keyword);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new ArrayList<String>(keywords));
		}
	}
}
