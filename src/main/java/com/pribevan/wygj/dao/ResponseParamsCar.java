/*
 * Response holder that extends BaseResponseParams with a cheweiList of CheWei entries, null until
 * set.
 */
package com.pribevan.wygj.dao;

import com.pribevan.wygj.model.CheWei;

import java.util.List;

public class ResponseParamsCar  extends BaseResponseParams{
    private List<CheWei>  cheweiList;

	public List<CheWei> getCheweiList() {
		return cheweiList;
	}

	public void setCheweiList(List<CheWei> cheweiList) {
		this.cheweiList = cheweiList;
	}

}
