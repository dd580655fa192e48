/*
 * Holds one menu entry's icon id and display name, with the name starting as a fixed Chinese label
 * until setMenu_name replaces it.
 */
package com.galtevik.entity;

public class mainEntity {
	
	private int menu_Icon;
	private String menu_name;
	
	
	public mainEntity() {
		super();
		menu_name = "设备";
	}
	
	
    public String getMenu_name() {
		return menu_name;
	}
	
	public void setMenu_name(String menuname) {
		this.menu_name = menuname;
	}
   
	public int getMenu_Icon() {
		return menu_Icon;
	}
	 
	public void setMenu_Icon(int id) {
		this.menu_Icon = id;
	}
	
}
