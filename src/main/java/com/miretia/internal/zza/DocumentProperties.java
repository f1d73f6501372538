package com.miretia.internal.zza;

import java.time.OffsetDateTime;
import java.util.Optional;

/**
 * Plain holder of document metadata. Text fields start null and date fields start empty, and no
 * setter checks its input, so callers must handle null text values.
 */
public final class DocumentProperties {

	public String getAuthor() { return author; }
	public void setAuthor(String value) { author = value; }
	private String author;

	public String getTitle() { return title; }
	public void setTitle(String value) { title = value; }
	private String title;

	public CustomProperties getCustomProperties() { return customProperties; }
	/**
	 * Created once with the object and has no setter, so callers always get the same list and
	 * change it in place.
	 */
	private CustomProperties customProperties = new CustomProperties();

	public String getApplication() { return application; }
	public void setApplication(String value) { application = value; }
	private String application;

	public Optional<OffsetDateTime> getCreated() { return created; }
	public void setCreated(Optional<OffsetDateTime> value) { created = value; }
	/**
	 * Empty rather than null means unset. A setter can still store null, so readers that call
	 * isPresent on the result assume callers never pass null.
	 */
	private Optional<OffsetDateTime> created = Optional.empty();

	public String getDescription() { return description; }
	public void setDescription(String value) { description = value; }
	private String description;

	public String getKeywords() { return keywords; }
	public void setKeywords(String value) { keywords = value; }
	private String keywords;

	public String getCategory() { return category; }
	public void setCategory(String value) { category = value; }
	private String category;

	public String getSubject() { return subject; }
	public void setSubject(String value) { subject = value; }
	private String subject;

	public String getManager() { return manager; }
	public void setManager(String value) { manager = value; }
	private String manager;

	public String getCompany() { return company; }
	public void setCompany(String value) { company = value; }
	private String company;

	public String getLastModifiedBy() { return lastModifiedBy; }
	public void setLastModifiedBy(String value) { lastModifiedBy = value; }
	private String lastModifiedBy;

	public String getRevision() { return revision; }
	public void setRevision(String value) { revision = value; }
	private String revision;

	public Optional<OffsetDateTime> getModified() { return modified; }
	public void setModified(Optional<OffsetDateTime> value) { modified = value; }
	private Optional<OffsetDateTime> modified = Optional.empty();

	public Optional<OffsetDateTime> getPrinted() { return printed; }
	public void setPrinted(Optional<OffsetDateTime> value) { printed = value; }
	private Optional<OffsetDateTime> printed = Optional.empty();
}
