package com.pelvinor.sbm.util;

/**
 * Password encrypter used by {@link PService}; the implementing class is named by sbm.password.encrypter in sbm.conf.
 */
public interface PServiceIntf {

  String encrypt(String pswd);

  String decrypt(String pswd);
}
