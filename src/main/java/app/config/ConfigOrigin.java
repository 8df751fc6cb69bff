/*
 * Immutable record of where a configuration value came from: a required description, start and end
 * lines, an origin type, an optional url and resource, and a list of comments. Equality and
 * hashing use every field except the comments, so two origins that differ only in their comments
 * count as equal.
 */
package app.config;

import app.core2.CameraFactory;

import com.typesafe.config.ConfigException;

import debug.DebugStringBuilder;

import hashing.HashUtils;

import java.util.List;

import origin.OriginInfo;

import util.StringUtils;

public final class ConfigOrigin implements OriginInfo {

	public final String description;
	public final int lineNumber;
	public final int endLineNumber;
	public final int originType;
	public final String url;
	public final String resource;
	public final List comments;

	public ConfigOrigin(
			String description,
			int lineNumber,
			int endLineNumber,
			int originType,
			String url,
			String resource,
			List comments) {
		// A null description is rejected with ConfigException.BugOrBroken because equals and
		// hashCode call methods on it without checking for null.
		if (description == null) {
			throw new ConfigException.BugOrBroken("description may not be null");
		}
		this.description = description;
		this.lineNumber = lineNumber;
		this.endLineNumber = endLineNumber;
		this.originType = originType;
		this.url = url;
		this.resource = resource;
		this.comments = comments;
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof ConfigOrigin) {
			ConfigOrigin otherOrigin = (ConfigOrigin) other;
			return description.equals(otherOrigin.description)
					&& lineNumber == otherOrigin.lineNumber
					&& endLineNumber == otherOrigin.endLineNumber
					&& originType == otherOrigin.originType
					&& CameraFactory.areEqual(url, otherOrigin.url)
					&& CameraFactory.areEqual(resource, otherOrigin.resource);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Each step folds in one more field and multiplies by 41. The url and resource are mixed
		// in only when they are non-null, so a null one leaves h unchanged.
		int h = (HashUtils.mix(41, 41, description) + lineNumber) * 41;
		h = (h + endLineNumber) * 41;
		h = (DebugStringBuilder.hashOf(originType) + h) * 41;
		if (url != null)
			h = HashUtils.mix(h, 41, url);
		if (resource != null)
			h = HashUtils.mix(h, 41, resource);
		return h;
	}
	
	@Override public String toString() {
		return StringUtils.concat(new StringBuilder("ConfigOrigin("), description, ")");
	}
}
