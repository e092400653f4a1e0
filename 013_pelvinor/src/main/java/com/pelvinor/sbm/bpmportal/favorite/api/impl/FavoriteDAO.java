/*
 * Maps favorite persistence calls onto named iBATIS SQL map statements through Spring's
 * SqlMapClientTemplate. Key lookups, the existence check and delete build a parameter map holding
 * the name and the locale's text in upper case. Insert and update pass the Favorite itself, and
 * listing passes no parameter.
 */
package com.pelvinor.sbm.bpmportal.favorite.api.impl;

import com.pelvinor.sbm.bpmportal.favorite.api.IFavoriteDAO;
import com.pelvinor.sbm.bpmportal.favorite.model.Favorite;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class FavoriteDAO extends SqlMapClientDaoSupport implements IFavoriteDAO 
{
	/**
	 * Statement ids, which must match entries in the SQL map configuration.
	 */
	private static final String IS_EXISTS = "favorite.isExistByPK";
	private static final String SELECT_BY_PK ="favorite.selectByPK";
	private static final String SELECT_ALL = "favorite.selectAll";
	private static final String ADD_FAVORITE = "favorite.addFavorite";
	private static final String UPDATE_FAVORITE  = "favorite.updateFavorite";
	private static final String DELETE_FAVORITE = "favorite.deleteFavorite";
	
	@Override
	public Favorite getByPK(String name, Locale locale) 
	{
	 	Map<String, String> pkMap = new HashMap<String, String>();
		pkMap.put("name", name);		
		// Locale.toString gives e.g. "en", which is sent as "EN"; a null locale throws
		// NullPointerException here.
		pkMap.put("language", locale.toString().toUpperCase());
		return (Favorite) getSqlMapClientTemplate().queryForObject(SELECT_BY_PK, pkMap);
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean isExist(String name, Locale locale) 
	{
		Map<String, String> pkMap = new HashMap<String, String>();
		pkMap.put("name", name);		
		pkMap.put("language", locale.toString().toUpperCase());
		HashMap<String, Object> resMap =  
								(HashMap<String, Object>) getSqlMapClientTemplate().queryForObject(IS_EXISTS, pkMap);
		// Any non-empty result row means the key exists; a null result (no row) or an empty map
		// gives false.
		if(resMap != null && resMap.size() > 0)
			return true;
		else
			return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Favorite> getAll() {
		return getSqlMapClientTemplate().queryForList(SELECT_ALL);		
	}

	@Override
	public void add(Favorite fav) {
		getSqlMapClientTemplate().insert(ADD_FAVORITE, fav);		
	}

	@Override
	public void update(Favorite fav) {
		getSqlMapClientTemplate().update(UPDATE_FAVORITE, fav);		
	}

	@Override
	public void delete(String name, Locale language) 
	{		 	
	 	Map<String, String> pkMap = new HashMap<String, String>();
		pkMap.put("name", name);		
		pkMap.put("language", language.toString().toUpperCase());
		getSqlMapClientTemplate().delete(DELETE_FAVORITE, pkMap);
		
	}
	
	@Override
	public String toString()
	{
		// Appends a marker naming the iBATIS implementation to the inherited text.
		return super.toString() + ":IBatis Impl";
	}

}
