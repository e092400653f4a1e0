/*
 * Exposes favorites as a JSON resource under /favorites: GET lists them, PUT adds one, POST to
 * /{favId} updates, DELETE on /{favId} removes, and GET /gridheader returns the grid column
 * description. Each handler delegates to the injected manager and returns the view name
 * jsonSuccessView with results in the model, or jsonErrorView with a PortalException under
 * "exception". PortalExceptions are passed on unchanged, and any other Throwable is wrapped with
 * an operation-specific message key. Request bodies are parsed into Favorite with a converter
 * resource looked up by the HTTP session id.
 */
package com.pelvinor.sbm.bpmportal.favorite.web;

import com.pelvinor.sbm.bpmportal.favorite.api.IFavoriteManager;
import com.pelvinor.sbm.bpmportal.favorite.model.Favorite;
import com.pelvinor.sbm.bpmportal.util.JsonUtil;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/favorites")
public class FavoriteController
{
	/**
	 * Injected by Spring from the bean named favoriteManager, and the handlers assume it is set.
	 */
	private IFavoriteManager favoriteManager = null;
	
	@Required
    @Resource(name = "favoriteManager")
	public void setFavoriteManager(IFavoriteManager manager)
	{
		this.favoriteManager = manager;
	}
	
    @RequestMapping(value = "", method = RequestMethod.GET)
    public String listFavorites(Model model)
    {
    	// Set by whichever catch runs; the success path returns before it is read.
    	PortalException cause = null;
		try{
			List<Favorite> favs = favoriteManager.getAll();
			model.addAttribute("data", favs);
			// A null list from the manager would throw here and end in the BM_PW21001 error view.
			model.addAttribute("count", favs.size());
			PortalUtil.self().getLogger()
						.debugKey("BM_PW21007", "FavoriteController.listFavorites()", new Object[]{favs, Integer.valueOf(1)});
			return "jsonSuccessView";
		}catch (PortalException pe) {
			cause = pe;
		}catch (Throwable t) {
			cause = PortalUtil.self().getExceptionService()
					.createException("BM_PW21001", "FavoriteController.listFavorites()", t);
		}
				
		model.addAttribute("exception", cause);
		return "jsonErrorView";		
    }
     
    @RequestMapping(value = "", method = RequestMethod.PUT)
    public String addFavorite(@RequestBody String jsonText, Model model, HttpServletRequest request)
    {
    	PortalException cause = null;
    	Favorite fav = null;
    	
    	try{
    		// Parsing runs in its own try, so a bad body returns BM_PW21010 with the raw text
    		// before fav is used, and the later catch can then read fav's name and language.
    		fav = (Favorite) JsonUtil.getJsonObject(jsonText, 
    						Favorite.class,
    						JsonUtil.getJsonConverterResource(request.getSession().getId()));
		}catch (Throwable t) {
			cause = PortalUtil.self().getExceptionService()
					.createException("BM_PW21010", "FavoriteController.addFavorite()", new Object[]{jsonText}, t);
			model.addAttribute("exception", cause);
			return "jsonErrorView";
		}
    	
		try{
			favoriteManager.add(fav);			
			// The model echoes back the same object that was passed to add.
			model.addAttribute("data", fav);
			PortalUtil.self().getLogger().debugKey("BM_PW21008", "FavoriteController.addFavorite()", new Object[]{fav});
			return "jsonSuccessView";			
		}catch (PortalException pe) {
			cause = pe;
		}catch (Throwable t) {
			cause = PortalUtil.self().getExceptionService()
					.createException("BM_PW21003", "FavoriteController.addFavorite()", new Object[]{fav.getName(), fav.getLanguage()}, t);
		}		
		
		model.addAttribute("exception", cause);
		return "jsonErrorView";		
    }
    
    @RequestMapping(value = "/{favId}" ,  method = RequestMethod.POST)
    public String updateFavorite(@PathVariable("favId") String id, 
    							 @RequestBody String jsonText,
    							 Model model, 
    							 HttpServletRequest request)
    {
    	PortalException cause = null;
    	Favorite fav = null;
    	
    	try{
    		// The favorite to update is built from the request body, parsed the same way as in
    		// addFavorite.
    		fav = (Favorite) JsonUtil.getJsonObject(jsonText, 
    						Favorite.class,
    						JsonUtil.getJsonConverterResource(request.getSession().getId()));
		}catch (Throwable t) {
			cause = PortalUtil.self().getExceptionService()
					.createException("BM_PW21010", "FavoriteController.updateFavorite()", new Object[]{jsonText}, t);
			model.addAttribute("exception", cause);
			return "jsonErrorView";
		}
    	
		try{
			favoriteManager.update(fav);			
			model.addAttribute("data", fav);
			PortalUtil.self().getLogger().
							debugKey("BM_PW21009", "FavoriteController.updateFavorite()", new Object[]{"Updated", fav.getName(), fav.getLanguage()});

			return "jsonSuccessView";			
		}catch (PortalException pe) {
			cause = pe;
		}catch (Throwable t) {
			cause = PortalUtil.self().getExceptionService()
					.createException("BM_PW21002", "FavoriteController.updateFavorite()", new Object[]{fav.getName(), fav.getLanguage()}, t);
		}		
		
		model.addAttribute("exception", cause);
		return "jsonErrorView";		
    }
    
    @RequestMapping(value = "/{favId}", method = RequestMethod.DELETE)
    public String deleteFavorite(@PathVariable("favId") String id, Model model)
    {
    	PortalException cause = null;
    	// Declared outside the try so the wrapped error can report whichever parts were parsed
    	// before the failure, or null otherwise.
    	String name = null;
    	Locale language = null;
    	
		try{
			// For "HOME|EN" this yields name "HOME" and Locale "en", which the DAO turns back into
			// "EN". An id without "|" makes substring throw, which ends in BM_PW21004.
			Map<String, Object> pkMap = getFavoritePK(id);
			language = (Locale) pkMap.get("language");
			name = (String) pkMap.get("name");
			favoriteManager.delete(name, language);
			PortalUtil.self().getLogger().
							debugKey("BM_PW21009", "FavoriteController.deleteFavorite()", new Object[]{"Deleted", name, language});
		}catch (PortalException pe) {
			cause = pe;
			model.addAttribute("exception", cause);
			return "jsonErrorView";		
		}catch (Throwable t) {
			cause = PortalUtil.self().getExceptionService()
					.createException("BM_PW21004", "FavoriteController.deleteFavorite()", new Object[]{name, language}, t);
			model.addAttribute("exception", cause);
			return "jsonErrorView";		
		}
		
		// A successful delete puts no data in the model.
		return "jsonSuccessView";
    }

	// Splits an id of the form "name|language" into its primary key parts.
	private Map<String, Object> getFavoritePK(String id)
	{
		Map<String, Object> pk = new HashMap<String, Object>();
		int p = id.indexOf("|");
		// Splits at the first bar, so any later bar stays in the language part.
		String name = id.substring(0, p);
		String language = id.substring(p + "|".length());
		// The Locale constructor lowercases the language, e.g. "EN" becomes "en".
		Locale locale = new Locale(language);
		pk.put("name", name);
		pk.put("language", locale);		
		return pk;
	}
    
	@RequestMapping(value = "/gridheader", method = RequestMethod.GET)
	public String getHeader(Model model, HttpServletRequest request)
	{
		PortalException cause = null;
    	
    	try{
    		// A fresh, empty Favorite is passed, and the header text goes into the model under
    		// jsondata rather than data.
    		model.addAttribute("jsondata", JsonUtil.getGridHeaderString(new Favorite(), 
    				JsonUtil.getJsonConverterResource(request.getSession().getId())));
		}catch (PortalException pe){
			cause = pe;
			model.addAttribute("exception", cause);
			return "jsonErrorView";
		}catch (Throwable t) {
			cause = PortalUtil.self().getExceptionService()
					.createException("BM_PW21006", "FavoriteController.getHeader()", t);
			model.addAttribute("exception", cause);
			return "jsonErrorView";
		}
		return "jsonSuccessView";
	}	
}
