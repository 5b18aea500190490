package dressing.ui.util;

public class StaticUiObjects {
	// Headers of the columns that SingleImageItemLabelProvider fills.
	public static String[] getMaterialColumns() {
		return new String[] { "Nom" };
	}
}
