/*
 * Plain bean of four String properties held in private fields, each with a getter and a setter; it
 * does not extend BaseDataProvider, so it is not Serializable.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class CircleHead {
	private String gang;
	private String head;
	/**
	 * Stored as a String rather than a boolean, so callers must compare its text.
	 */
	private String isChampion;
	private String leader;

	public String getGang() {
		return gang;
	}
	public String getHead() {
		return head;
	}
	public String getIsChampion() {
		return isChampion;
	}
	public String getLeader() {
		return leader;
	}
	public void setGang(String gang) {
		this.gang = gang;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public void setIsChampion(String isChampion) {
		this.isChampion = isChampion;
	}
	public void setLeader(String leader) {
		this.leader = leader;
	}
	
}
