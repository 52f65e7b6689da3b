/*
 * Holds a phone number, a name and a group name, and treats two instances as equal only when all
 * three values match.
 */
package com.elmelia.bean.user;

/**
 * function：存放电话和联系人的实体类
 *
 */
public class PhoneAndNameBean {
	private String phone;
	private String name;
	private String groupName;
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * The same reference is equal at once; the getClass check means a subclass instance never
	 * equals a PhoneAndNameBean.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		PhoneAndNameBean that = (PhoneAndNameBean) o;
		
		// Each field is compared null-safely: two nulls match, but a null and a value do not.
		if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
		if (name != null ? !name.equals(that.name) : that.name != null) return false;
		return groupName != null ? groupName.equals(that.groupName) : that.groupName == null;
		
	}
	/**
	 * Combines the three hashes with factor 31, with null counting as 0; phone "a" (hash 97) with
	 * both others null gives 97*31*31 = 93217. Changing a field while the object is a HashSet
	 * element or HashMap key leaves it in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		int result = phone != null ? phone.hashCode() : 0;
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
		return result;
	}
}
