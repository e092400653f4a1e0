/*
 * Static helpers for reading files and shaping strings: loading a Properties file, reading a text
 * file into one string, hex-encoding non-alphanumeric characters, normalising a directory path,
 * and checking whether a file exists. Both file-reading methods close their stream in a finally
 * block, so the file is released even when reading fails.
 */
package com.zalrador.common;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Utilities
{

    /**
     * Platform line separator, appended by loadString after each line it reads.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * @param propsFileName the location of the property file.
     *                      For example: c:/tdi/tdiClient.cfg
     * @throws IOException
     */
    public static Properties loadProperties(String propsFileName) throws IOException
    {
        InputStream is = null;
        try
        {
            is = new BufferedInputStream(new FileInputStream(propsFileName));
            Properties props = new Properties();
            props.load(is);
            return props;
        }
        finally
        {
            if (is != null)
            {
                is.close();
            }
        }
    }

    public static String loadString(String fileName) throws IOException
    {
        BufferedReader br = null;
        try
        {
            br = new BufferedReader(new FileReader(fileName));
            StringBuffer buffer = new StringBuffer();
            String oneLine = null;
            while ((oneLine = br.readLine()) != null)
            {
                // Every line, the last included, is followed by LINE_SEPARATOR, so the result uses
                // the platform's line endings whatever the file used; lines a and b yield a,
                // separator, b, separator.
                buffer.append(oneLine + LINE_SEPARATOR);
            }
            return buffer.toString();
        }
        finally
        {
            if (br != null)
            {
                br.close();
            }
        }
    }

    public static String replaceNonAlphanumerical(String s)
    {
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
            {
                sbuf.append(c);
            }
            else
            {
                // Only the low byte of each character is kept and the hex is not padded, so '-'
                // becomes 2d, a space 20 and a tab 9.
                byte b = (byte) c;
                sbuf.append(Integer.toHexString(b & 0xff));
            }
        }
        return sbuf.toString();
    }

    public static String appendFileSeparator(String directory)
    {
        // Backslashes become forward slashes before the check, so dir\sub becomes dir/sub/; a null
        // directory throws NullPointerException.
        String dir = directory.replace('\\', '/');
        if (!dir.endsWith("/"))
        {
            dir = dir + '/';
        }
        return dir;
    }

    public static boolean doesFileExist(String fileName)
    {
        // Null and empty names return false without touching the file system.
        if (fileName == null || fileName.equals(""))
        {
            return false;
        }
        return new File(fileName).exists();
    }

}
