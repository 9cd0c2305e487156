/*
 * ORMLite table with one column, id, which the database assigns on insert through generatedId.
 */
package com.pribevan.wygj.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*
 * 用户表
 */
@DatabaseTable
public class UserEntity {

	@DatabaseField(generatedId = true)
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
