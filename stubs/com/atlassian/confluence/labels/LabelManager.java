// Stand-in for Confluence's LabelManager: the labelled content, held in memory by label name.
package com.atlassian.confluence.labels;

import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.core.PartialList;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class LabelManager {

	private final Map<String, List<ContentEntityObject>> contentByLabel;

	public LabelManager(Map<String, List<ContentEntityObject>> contentByLabel) {
		this.contentByLabel = contentByLabel;
	}

	/** A label for each given name that some content carries. */
	public List<Label> getLabels(List<String> names) {
		return names.stream().filter(contentByLabel::containsKey).map(Label::new).collect(Collectors.toList());
	}

	/** The content that carries every given label, from offset, at most max. */
	public PartialList<ContentEntityObject> getAllContentForAllLabels(int offset, int max, Label[] labels) {
		List<ContentEntityObject> first = contentByLabel.get(labels[0].getName());
		return new PartialList<>(first.stream()
				.filter(content -> Arrays.stream(labels).allMatch(label -> contentByLabel.get(label.getName()).contains(content)))
				.skip(offset).limit(max).collect(Collectors.toList()));
	}
}
