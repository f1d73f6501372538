/*
 * Holds document metadata such as author, title, subject, keywords, company, revision and the
 * created, modified and printed dates, plus a list of custom properties. There is no logic here:
 * each setter stores the value it is given and each getter returns it.
 */
package com.miretia.internal.zza;

import java.time.OffsetDateTime;
import java.util.Optional;

public final class DocumentProperties {

	public String zzaInternal() { return author; }
	public void zzaInternal(String value) { author = value; }
	private String author;

	public String zzbInternal() { return title; }
	public void zzbInternal(String value) { title = value; }
	private String title;

	/**
	 * There is no setter, so callers change custom properties by modifying the list returned here,
	 * which lives as long as this object.
	 */
	public CustomProperties zzcInternal() { return customProperties; }
	private CustomProperties customProperties = new CustomProperties();

	public String zzdInternal() { return application; }
	public void zzcInternal(String value) { application = value; }
	private String application;

	public Optional<OffsetDateTime> zzeInternal() { return created; }
	/**
	 * This shares its name with the author setter; Java chooses this overload only for an Optional
	 * argument, so passing a String still sets author.
	 */
	public void zzaInternal(Optional<OffsetDateTime> value) { created = value; }
	/**
	 * This starts as Optional.empty() rather than null, as do modified and printed, so an unset
	 * date reads as empty.
	 */
	private Optional<OffsetDateTime> created = Optional.empty();

	public String zzfInternal() { return description; }
	public void zzdInternal(String value) { description = value; }
	private String description;

	public String zzgInternal() { return keywords; }
	public void zzeInternal(String value) { keywords = value; }
	private String keywords;

	public String zzhInternal() { return category; }
	public void zzfInternal(String value) { category = value; }
	private String category;

	public String zziInternal() { return subject; }
	public void zzgInternal(String value) { subject = value; }
	private String subject;

	public String zzjInternal() { return manager; }
	public void zzhInternal(String value) { manager = value; }
	private String manager;

	public String zzkInternal() { return company; }
	public void zziInternal(String value) { company = value; }
	private String company;

	public String zzlInternal() { return lastModifiedBy; }
	public void zzjInternal(String value) { lastModifiedBy = value; }
	private String lastModifiedBy;

	public String zzmInternal() { return revision; }
	public void zzkInternal(String value) { revision = value; }
	private String revision;

	public Optional<OffsetDateTime> zznInternal() { return modified; }
	public void zzbInternal(Optional<OffsetDateTime> value) { modified = value; }
	private Optional<OffsetDateTime> modified = Optional.empty();

	public Optional<OffsetDateTime> zzoInternal() { return printed; }
	public void zzcInternal(Optional<OffsetDateTime> value) { printed = value; }
	private Optional<OffsetDateTime> printed = Optional.empty();
}
