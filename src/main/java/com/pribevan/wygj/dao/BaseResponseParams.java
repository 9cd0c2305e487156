package com.pribevan.wygj.dao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Common response fields of every funCode ("0000" in retCode is success).
 */
public class BaseResponseParams {
	private String seq;
	private String funCode;
	private String retCode;
	private String retMsg;
	private String sign;
	/**
	 * The "map" object of the response, if the server sends one (6000 does).
	 */
	private Map<String, String> map;

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Values to verify the response sign with: the "map" object of the response if present,
	 * otherwise every non-null String field of this object (and its super classes) by name.
	 */
	public Map<String, String> getMap() {
		if (map != null) {
			// Returns the stored map itself, not a copy.
			return map;
		}
		Map<String, String> fields = new HashMap<String, String>();
		// Starts at the runtime class, so a subclass's own response fields are included.
		// Same-named fields found later in a superclass overwrite earlier values.
		for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				// Needed because the fields are private.
				field.setAccessible(true);
				try {
					String value = (String) field.get(this);
					// Null fields are left out, so the signature counts them as "name=".
					if (value != null) {
						fields.put(field.getName(), value);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return fields;
	}

}
