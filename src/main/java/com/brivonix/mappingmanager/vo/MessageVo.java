/*
 * Bundles a response: a list of Strings named noOfRecords, a primitive flag, an error text, a
 * nullable max-length flag, an untyped result list and nested child MessageVo objects, all behind
 * plain accessors.
 */
package com.brivonix.mappingmanager.vo;

import java.util.List;

public class MessageVo {

	private List<String> noOfRecords;
	/**
	 * Primitive, so it reads false until setFlag(true) is called.
	 */
	private boolean flag;
	private String errorMessage;
	/**
	 * Boxed Boolean: null until set, and unboxing it while null throws NullPointerException.
	 */
	private Boolean maxLengthReachedFlag;
	/**
	 * Raw List: element types go unchecked, so readers cast each item.
	 */
	private List resultList;
	private List<MessageVo> messageVos;

	public List<String> getNoOfRecords() {
		return noOfRecords;
	}

	public void setNoOfRecords(List<String> noOfRecords) {
		this.noOfRecords = noOfRecords;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Boolean isMaxLengthReachedFlag() {
		return maxLengthReachedFlag;
	}

	public void setMaxLengthReachedFlag(Boolean maxLengthReachedFlag) {
		this.maxLengthReachedFlag = maxLengthReachedFlag;
	}

	public List getResultList() {
		return resultList;
	}

	public void setResultList(List resultList) {
		this.resultList = resultList;
	}

	public List<MessageVo> getMessageVos() {
		return messageVos;
	}

	public void setMessageVos(List<MessageVo> messageVos) {
		this.messageVos = messageVos;
	}
}
