/*
 * Declares persistence operations for favorites keyed by name plus locale: single lookup,
 * existence check, listing, insert, update and delete.
 */
package com.pelvinor.sbm.bpmportal.favorite.api;

import com.pelvinor.sbm.bpmportal.favorite.model.Favorite;

import java.util.List;
import java.util.Locale;

public interface IFavoriteDAO
{
	public Favorite getByPK(String name, Locale language);
	public boolean isExist(String name , Locale language);
	public List<Favorite> getAll();
	public void add(Favorite fav);
	public void update(Favorite fav);
	public void delete(String name, Locale locale);
}
