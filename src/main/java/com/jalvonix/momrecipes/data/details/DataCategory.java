/*
 * Plain record of one recipe, every field a string; the details screen treats is_favorite as
 * favourite only when it equals "1", and toString prints each field quoted.
 */
package com.jalvonix.momrecipes.data.details;

public class DataCategory {
	public String recipie_id, name, description, ingredient, method, image, is_favorite;

	@Override
	public String toString() {
		return "DataCategory{" + "recipie_id='" + recipie_id + '\'' + ", name='"
				+ name + '\'' + ", description='" + description + '\'' + ", ingredient='"
				+ ingredient + '\'' + ", method='" + method + '\'' + ", image='" + image + '\''
				+ ", is_favorite='" + is_favorite + '\'' + '}';
	}
}
