/*
 * Loads localized strings and images from the app's assets. getLanguageValue picks a strings.xml
 * under the language asset folder that matches the device language, parses every string element
 * into a map, and returns one entry. The file is read and parsed again on each call; nothing is
 * cached.
 */
package com.huawei.deviceCloud.microKernel.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LauguageUtil
{
    /**
     * Matching uses contains on the folder name, so for language "en" the prefix "values-en"
     * matches both "values-en" and "values-en-rUS". When several folders match, the last one
     * listed wins and the earlier streams are closed. With no match, the values-en-rUS file is
     * used. Returns null when the name is absent, and also on read or parse errors, which are only
     * printed.
     */
    public static String getLanguageValue(Context context, String valueName)
    {
        String lanStr = Locale.getDefault().getLanguage();

        String localeFolderNamePrefix = "values-" + lanStr;
        AssetManager assetManager = context.getAssets();
        Map map = new HashMap();
        try
        {
            String[] rootPathFiles = assetManager.list("language");
            InputStream xmlStream = null;
            for (String file : rootPathFiles)
            {
                if (file.contains(localeFolderNamePrefix))
                {
                    if (xmlStream != null)
                    {
                        xmlStream.close();
                    }
                    xmlStream = context.getAssets().open("language/" + file + File.separator + "strings.xml");
                }
            }
            if (xmlStream == null)
            {
                xmlStream = context.getAssets().open("language/values-en-rUS/strings.xml");
            }
            InputStream inputStream = xmlStream;
            try
            {
                XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
                pullFactory.setNamespaceAware(true);
                XmlPullParser xp = pullFactory.newPullParser();

                xp.setInput(inputStream, "utf-8");
                // Event 1 is END_DOCUMENT and event 2 is START_TAG. For each string tag, the name
                // attribute becomes the key and the tag's text becomes the value.
                for (int event = xp.getEventType(); event != 1; event = xp.next())
                {
                    if ((event == 2) && ("string".equalsIgnoreCase(xp.getName())))
                    {
                        map.put(xp.getAttributeValue("", "name"), xp.nextText());
                    }
                }
            }
            finally
            {
                inputStream.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }

        return (String)map.get(valueName);
    }

    /**
     * Returns null if the asset cannot be opened or decoded. The stream is closed after decoding.
     */
    public static Bitmap getLargeIcon(String fileName, Context context)
    {
        Bitmap bitmap = null;
        try
        {
            AssetManager am = context.getAssets();
            InputStream in = am.open(fileName);
            try
            {
                bitmap = BitmapFactory.decodeStream(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }
}
