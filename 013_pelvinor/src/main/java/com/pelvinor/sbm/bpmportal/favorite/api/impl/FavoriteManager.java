/*
 * Wraps the favorite DAO as a Spring service and turns storage failures into portal exceptions
 * with message keys, passing the favorite's name and language as arguments. Adding checks for an
 * existing key before inserting, and reads by key pass straight through.
 */
package com.pelvinor.sbm.bpmportal.favorite.api.impl;

import com.pelvinor.sbm.bpmportal.favorite.api.IFavoriteDAO;
import com.pelvinor.sbm.bpmportal.favorite.api.IFavoriteManager;
import com.pelvinor.sbm.bpmportal.favorite.model.Favorite;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.List;
import java.util.Locale;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Service;

@Service("favoriteManager")
public class FavoriteManager implements IFavoriteManager  {
	private IFavoriteDAO favDAO = null;
	
	@Required
    @Resource(name = "favoriteIbatisDAO")	
	public void setFavDAO(IFavoriteDAO favDAO)
	{
		this.favDAO = favDAO;
	}

	@Override
	public List<Favorite> getAll()
	{
		try{
			return favDAO.getAll();
		}catch(Throwable cause){
			throw PortalUtil.self().getExceptionService()
			.createException("BM_PW21001", "FavoriteController.listFavorites()", cause);
		}
	}
	
	@Override
	public Favorite getByPK(String name, Locale language)
	{
		// Not wrapped, so DAO exceptions reach the caller as thrown.
		return favDAO.getByPK(name, language);
	}
		
	@Override
	public void add(Favorite fav)
	{
		try{
			// getLanguage is upper case, e.g. "EN"; new Locale lowercases it to "en" and the DAO
			// upper-cases it again, so the lookup key is "EN". Only PortalException is caught
			// here, so other exceptions from isExist leave unwrapped.
			if(favDAO.isExist(fav.getName(), new Locale(fav.getLanguage())))
				throw PortalUtil.self().getExceptionService()
					.createException("BM_PW21005", "FavoriteManager.add()", new Object[]{fav.getName(), fav.getLanguage()});			
		}catch(PortalException e){
			// The duplicate-key error BM_PW21005 leaves here before any insert is tried.
			throw e;
		}		
		try{			
			favDAO.add(fav);
		}catch(Throwable cause){
			throw PortalUtil.self().getExceptionService()
					.createException("BM_PW21003", "FavoriteManager.add()", new Object[]{fav.getName(), fav.getLanguage()}, cause);
		}
	}
	
	@Override
	public void update(Favorite fav)
	{
		try{
			favDAO.update(fav);
		}catch(Throwable cause){
			throw PortalUtil.self().getExceptionService()
					.createException("BM_PW21002", "FavoriteManager.update()", new Object[]{fav.getName(), fav.getLanguage()}, cause);
		}	
	}
	
	@Override
	public void delete(String name, Locale language)
	{
		try{
			favDAO.delete(name, language);
		}catch(Throwable cause){
			throw PortalUtil.self().getExceptionService()
				.createException("BM_PW21004", "FavoriteManager.delete()", new Object[]{name, language}, cause);
		}	
	}
}
