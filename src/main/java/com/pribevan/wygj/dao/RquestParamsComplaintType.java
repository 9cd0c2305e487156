/*
 * Request parameters carrying only a parent type id, on top of BaseRequestParams.
 */
package com.pribevan.wygj.dao;

public class RquestParamsComplaintType  extends BaseRequestParams{
		private String typeParentId;

		public String getTypeParentId() {
			return typeParentId;
		}

		public void setTypeParentId(String typeParentId) {
			this.typeParentId = typeParentId;
		}
		
		
}
