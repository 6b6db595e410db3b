/*
 * Mutable holder for three independent strings, each with its own getter and setter; the
 * constructor sets all three and nothing checks them for null.
 */
package com.yy.yyconference.data;

public class StringTriple {
	private String first;
	private String second;
	private String third;
	
	public StringTriple(String first, String second, String third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
	public String getFirst() {
		return first;
	}
	
	public void setFirst(String first) {
		this.first = first;
	}
	
	public String getSecond() {
		return second;
	}
	
	public void setSecond(String second) {
		this.second = second;
	}
	
	public String getThird() {
		return third;
	}
	
	public void setThird(String third) {
		this.third = third;
	}
}
