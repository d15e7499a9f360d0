/*
 * Mutable holder for the metadata of one archive entry, filled through its constructors and public
 * setters and read back through its getters. Nothing is checked, so null strings or negative sizes
 * are stored as given.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

public final class ArchiveEntry {
	private String name;
	private String path;
	private String hash;
	private long size;
	private long compressedSize;
	private int flags;
	private int version;
	private int offset;
	private long timestamp;
	private String data;
	private String label;

	{
		name = "";
		path = "";
		hash = "";
		size = 0;
		compressedSize = 0;
		flags = 0;
		version = 0;
		offset = 0;
		data = "";
	}

	/**
	 * Only this constructor gives label a value (""). With either of the other constructors,
	 * getLabel returns null.
	 */
	public ArchiveEntry() {
		label = "";
	}

	// Only name, path, hash and size are taken over; the other counters start at zero.
	public ArchiveEntry(String name, String path, String hash, long size,
			long compressedSize, int flags, int version, int offset) {
		this.name = name;
		this.path = path;
		this.hash = hash;
		this.size = size;
		this.compressedSize = 0;
		this.flags = 0;
		this.version = 0;
		this.offset = 0;
		this.data = "";
	}

	// Only name, path, hash, size and data are taken over; the other counters start at zero.
	public ArchiveEntry(String name, String path, String hash, long size,
			long compressedSize, int flags, int version, int offset, String data) {
		this.name = name;
		this.path = path;
		this.hash = hash;
		this.size = size;
		this.compressedSize = 0;
		this.flags = 0;
		this.version = 0;
		this.offset = 0;
		this.data = data;
	}

	public final String getName() {
		return name;
	}

	private void setLabel(String value) {
		label = value;
	}

	private void setData(String value) {
		data = value;
	}

	private long getTimestamp() {
		return timestamp;
	}

	public final void setFlags(int value) {
		flags = value;
	}

	public final void setSize(long value) {
		size = value;
	}

	public final void setName(String value) {
		name = value;
	}

	public final String getPath() {
		return path;
	}

	public final void setVersion(int value) {
		version = value;
	}

	public final void setCompressedSize(long value) {
		compressedSize = value;
	}

	public final void setPath(String value) {
		path = value;
	}

	public final String getHash() {
		return hash;
	}

	public final void setOffset(int value) {
		offset = value;
	}

	public final void setTimestamp(long value) {
		timestamp = value;
	}

	public final void setHash(String value) {
		hash = value;
	}

	public final long getSize() {
		return size;
	}

	public final long getCompressedSize() {
		return compressedSize;
	}

	public final int getFlags() {
		return flags;
	}

	public final int getVersion() {
		return version;
	}

	public final int getOffset() {
		return offset;
	}

	public final String getLabel() {
		return label;
	}

	public final String getData() {
		return data;
	}
}
