/*
 * Declares the service operations on favorites that the web controller calls, with each favorite
 * identified by name together with a locale.
 */
package com.pelvinor.sbm.bpmportal.favorite.api;

import com.pelvinor.sbm.bpmportal.favorite.model.Favorite;

import java.util.List;
import java.util.Locale;

public interface IFavoriteManager
{
	public List<Favorite> getAll();
	public void add(Favorite fav);
	public void update(Favorite fav);
	public void delete(String name, Locale language);
	public Favorite getByPK(String name, Locale language);
}
