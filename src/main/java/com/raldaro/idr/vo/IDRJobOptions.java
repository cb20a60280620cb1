/*
 * Groups the per-module option sets of an instance data replication job, one holder per module, on
 * top of the inherited JobOptions fields.
 */
package com.raldaro.idr.vo;

import com.quarazo.api.beans.scheduler.JobOptions;

/**
 * What an instance data replication job carries, per module: Metadata Manager, Mapping Manager,
 * Business Glossary Manager and Data Marketplace.
 */
public class IDRJobOptions extends JobOptions {

	/**
	 * Each holder is created up front, so a getter returns a usable object unless a setter was
	 * given null. bgmOptions and dmpOptions share the BGMOptions type but are separate instances,
	 * so changing one leaves the other as it was.
	 */
	private MetadataOptions smOptions = new MetadataOptions();
	private MappingOptions mmOptions = new MappingOptions();
	private BGMOptions bgmOptions = new BGMOptions();
	private BGMOptions dmpOptions = new BGMOptions();

	public MetadataOptions getSmOptions() {
		return smOptions;
	}

	public void setSmOptions(MetadataOptions smOptions) {
		this.smOptions = smOptions;
	}

	public MappingOptions getMmOptions() {
		return mmOptions;
	}

	public void setMmOptions(MappingOptions mmOptions) {
		this.mmOptions = mmOptions;
	}

	public BGMOptions getBgmOptions() {
		return bgmOptions;
	}

	public void setBgmOptions(BGMOptions bgmOptions) {
		this.bgmOptions = bgmOptions;
	}

	public BGMOptions getDmpOptions() {
		return dmpOptions;
	}

	public void setDmpOptions(BGMOptions dmpOptions) {
		this.dmpOptions = dmpOptions;
	}
}
