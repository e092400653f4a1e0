package com.pelvinor.sbm.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class to extract Named placeholders using regular expressions.
 */


public class SQLRegexUtil {
  
  public static final String REGEX_NAMEDPARAM = "[#]([\\w\\W]*?)[#]";  // All chars including newline between # # pattern
  public static final String REGEX_CONSTANT = "[']([\\w\\W]*?)[']";    // All chars including newline between single quotes
  public static final String REGEX_INVALIDPARAM = "[\\W]+";             // a parameter token containing non-word characters is invalid
  public static final String SQLSTR = "SQLSTR";
  public static final String NAMEDPARAMS = "NAMEDPARAMS";
  private static final String RE_ALL_CHARS = "([\\w\\W]*?)";            // regular expression to match all character sequences including newline
  private static final String REPLACEMENT_FOR_CONSTANT = "c_o_n_s_t";  // used for replacing extracted constants
  private static final String DEFAULT_DELIMITER = "#";                  // default prefix and suffix of named parameters
  
  
  /**
   * Separates the named parameters from given the SQL statement to be used for the 
   * execution of prepared statement. Delimiter character to be used to mark the 
   * named parameters is '#'. The SQL col names are not treated as named parameters.
   * 
   * @param sqlStr SQL statement with or without named parameters
   * @return Map containing SQL string and list of tokens.
   */
  public static HashMap<String,Object> parseSqlWithNamedParams(String sqlStr) {
    
    HashMap<String,Object> sqlAndTokens = (HashMap<String, Object>) getSqlAndNamedParams (sqlStr, REGEX_NAMEDPARAM,
                                                                                          REGEX_INVALIDPARAM, REGEX_CONSTANT,
                                                                                          DEFAULT_DELIMITER, DEFAULT_DELIMITER);    
    return sqlAndTokens;                                                            
  }
  
  
  /**
   * Separates the named parameters from given the SQL statement to be used for 
   * creating the prepared statement. The caller of this method can use the 
   * specified limiters for denoting the named parameters.
   * 
   * @param sqlStr SQL statement for named parameters
   * @param paramPrefix specifies the token's prefix
   * @param paramSuffix specifies the token's suffix
   *             
   * @return Map Which will have following 2 (two) key-value pairs:
   *                            1. <"SQLSTR", Modified SQL string>
   *                            2. <"NAMEDPARAMS", List of tokens (tokens names are case sensitive)>
   */
  public static HashMap<String,Object> parseSqlWithNamedParams(String sqlStr, String paramPrefix, String paramSuffix) {
    
    validateDelimiters(paramPrefix, paramSuffix);
    
    String regexNamedParam = getPattern (paramPrefix, paramSuffix);
    
    // The following call will check for valid condition etc:
    HashMap<String,Object> sqlAndTokens = (HashMap<String, Object>) getSqlAndNamedParams (sqlStr, regexNamedParam,
                                                                                          REGEX_INVALIDPARAM, REGEX_CONSTANT,
                                                                                          paramPrefix, paramSuffix);
    return sqlAndTokens;                                                            
  }
  
  
  /**
   * Separates the named parameters from given the SQL statement to be used for creating the prepared statement. 
   * The caller of this method can use the specified limiters for denoting the named parameters.
   * 
   * @param sqlStr SQL statement for named parameters
   * @param regexNamedParam Regular Expression to extract the named parameters
   * @param regexInvalidParam Regular Expression to find the invalid named parameters
   * @param regexConstant Regular Expression to find constants in the sql script
   * @param paramPrefix specifies the token's prefix
   * @param paramSuffix specifies the token's suffix
   *             
   * @return Map Containing following 2 (two) key-value pairs:
   *             1. <"SQLSTR", Modified SQL string>
   *             2. <"NAMEDPARAMS", List of Named Parameters present in the modified SQL string>
   */
  private static Map<String, Object> parseSqlWithNamedParams (String sqlStr, String regexNamedParam, String regexInvalidParam, 
                                                             String regexConstant, String paramPrefix, String paramSuffix) {      
    
    validateDelimiters(paramPrefix, paramSuffix);
    
    if(!isStringValid (regexNamedParam))
      throw new RuntimeException ("SQLRegexUtil:parseSqlWithNamedParams():The regular expression pattern" +
                                      " to extract tokens should not be null or empty");   
  
    return getSqlAndNamedParams (sqlStr, regexNamedParam, regexInvalidParam, regexConstant, paramPrefix, paramSuffix);
    
  }
  
  
  private static Map<String, Object> getSqlAndNamedParams (String sqlStr, String regexNamedParam, String regexInvalidParam,
                                                             String regexConstant, String paramPrefix, String paramSuffix) {
    
    if(!isStringValid (sqlStr))
      throw new RuntimeException("SQLRegexUtil:getSqlAndNamedParams():" +
                                     " The condition should not be null or empty");

    Map<String, Object> map = new HashMap<String, Object>();
    List<String> constantsList = new ArrayList<String>();   // Contains constants extracted from the condition, if any
    List<String> tokens = new ArrayList<String>();          // Contains tokens extracted from the condition, if any

    if (regexConstant != null) {
      sqlStr = extractAndReplaceConsts (sqlStr, constantsList, regexConstant);
    }
   
    sqlStr = extractNamedParams (sqlStr, tokens, regexNamedParam, paramPrefix, paramSuffix, regexInvalidParam);
    sqlStr = reinsertConstants (sqlStr, constantsList);
    
    map.put(SQLSTR, sqlStr);
    map.put(NAMEDPARAMS, tokens);

    return map;
  }
  
  
  private static String extractNamedParams (String sqlStr, List<String> tokens, String regexNamedParam,
                                              String paramPrefix, String paramSuffix, String regexInvalidParam) { 
  
    int prefixLen = paramPrefix.length();
    int suffixLen = paramSuffix.length();
    List<String> invalidTokens = new ArrayList<String>();
    
    StringBuffer sb = new StringBuffer();
    Matcher matcher;
    Pattern pattern_namedParam = Pattern.compile (regexNamedParam);
    matcher = pattern_namedParam.matcher (sqlStr);    
    
    while(matcher.find()) {
      String token = matcher.group();
      matcher.appendReplacement(sb, "?");
      token = removeTokenDelimiters (token, prefixLen, suffixLen);
      tokens.add (token);
      
      boolean isValid = true;

      if(regexInvalidParam != null)
        isValid = isTokenValid(token, regexInvalidParam);
      
      if(!isValid)
        invalidTokens.add(token);
    }
    
    matcher.appendTail(sb);
    
    if(!invalidTokens.isEmpty()) {
      throw new RuntimeException("SQLRegexUtil:extractNamedParams():" +
                                    " The condition contains following invalid 'named parameters': " + invalidTokens);
    }
    
    sqlStr = sb.toString();
    
    return sqlStr;
  }
  
  
  /**
   * Returns false if the token is empty or contains a match of the invalid token pattern.
   * @param token
   * @param re_invalidToken
   * @return
   */
  public static boolean isTokenValid(String token, String re_invalidToken) {
      Matcher matcher;        
      Pattern pattern_invalidToken;
      pattern_invalidToken = Pattern.compile(re_invalidToken);
      matcher = pattern_invalidToken.matcher(token);

      if(matcher.find() || token.length() == 0)
        return false;    
      else
        return true;
  }


  private static String extractAndReplaceConsts (String sqlStr, List<String> constantsList, String re_extractConst) { 
    
    Matcher matcher;
    Pattern pattern_constant = Pattern.compile (re_extractConst);
    matcher = pattern_constant.matcher (sqlStr);
    StringBuffer sb = new StringBuffer();
    
    while(matcher.find()) {
      String constStr = matcher.group();
      constantsList.add (constStr);
      matcher.appendReplacement (sb, REPLACEMENT_FOR_CONSTANT);
    }
    
    matcher.appendTail (sb);
    sqlStr = sb.toString();
    
    return sqlStr;
    
  }


  private static String reinsertConstants (String sqlStr, List<String> constantsList) {
    if(constantsList == null || constantsList.isEmpty())
      return sqlStr;
    
    for(String constStr : constantsList) {
      // escape '\' and '$' so the constant is reinserted literally
      String regEx = "([\\\\$])";
      constStr = constStr.replaceAll(regEx,"\\\\$1");
      sqlStr = sqlStr.replaceFirst(REPLACEMENT_FOR_CONSTANT, constStr);
    }

    return sqlStr;
   }
  
  
  private static String getPattern (String paramPrefix, String paramSuffix) {
    
    StringBuilder pattern = new StringBuilder();
    
    pattern.append (appendPrefixAndSuffix (paramPrefix, "[", "]"));
    pattern.append (RE_ALL_CHARS);
    pattern.append (appendPrefixAndSuffix (paramSuffix, "[", "]"));
    
    return pattern.toString();
  }
  
  
  private static String appendPrefixAndSuffix (String str, String prefix, String suffix) {
    
    StringBuilder sb = new StringBuilder();
    char[] charArr = str.toCharArray();
    
    for (char i : charArr) {
      sb.append(prefix).append(i).append(suffix);
    }

    return sb.toString();
  }
  
  
  private static String removeTokenDelimiters (String token, int prefixLen, int suffixLen) {
    
    int stIndx = prefixLen;
    int tokenLen = token.length();    
    int endIndx = tokenLen - suffixLen;
       
    if (tokenLen >= (stIndx + suffixLen)) {
      token = token.substring (stIndx , endIndx);
    }
    else {
      throw new RuntimeException("SQLRegexUtil:removeTokenDelimiters(): Not able to remove delimiters from token: "+token);
    }
    
    return token;
  }
  
  
  private static void validateDelimiters (String prefix, String suffix) { 
    
    if(!isStringValid (prefix))
      throw new RuntimeException("SQLRegexUtil:validateDelimiters(): Value of prefix can not be null or empty");
    
    if(!isStringValid (suffix))
      throw new RuntimeException("SQLRegexUtil:validateDelimiters(): Value of suffix can not be null or empty");
  }
 
  
  private static boolean isStringValid (String str) {
    
    if(str==null || "".equals(str.trim()))
      return false;
    
    return true;
  }

}
