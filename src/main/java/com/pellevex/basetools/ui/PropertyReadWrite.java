/*
 * Reads and writes single settings in properties files. Most methods use "./PomSet.properties",
 * resolved against the process working directory, and open it again on every call. Booleans are
 * stored as "D" or "N", and only "D" (any case) reads back as true. The write methods load the
 * existing file, change one key and store the whole set again, so keys they do not touch are kept.
 * Read failures are printed and the method falls back to the given default or an empty map.
 */
package com.pellevex.basetools.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class PropertyReadWrite
{
	/**
	 * Returns aDefault when the file or the key is missing or reading fails, true when the value
	 * is "D" or "d", and false for any other value, for example "N" or "true".
	 */
	public static boolean readBooleanPomSet( String aPropertiesKey, boolean aDefault )
	{
		String aPropertiesKeyValue = "";
		boolean property = aDefault;

		if( new File( "./PomSet.properties" ).exists() )
		{
			try
			{
				PropertyResourceBundle rb = new PropertyResourceBundle( new FileInputStream( "./PomSet.properties" ) );

				if ( rb.containsKey( aPropertiesKey ) )
				{
					aPropertiesKeyValue = rb.getString( aPropertiesKey );
					property = aPropertiesKeyValue.equalsIgnoreCase( "D" );
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}

		return property;
	}

	/**
	 * The stored text is parsed with Double.parseDouble, so "2.5" gives 2.5. An unparsable value
	 * throws NumberFormatException, which the catch below prints, and aDefault is returned.
	 */
	public static double readDoublePomSet( String aPropertiesKey, double aDefault )
	{
		String aPropertiesKeyValue = "";
		double property = aDefault;

		if( new File( "./PomSet.properties" ).exists() )
		{
			try
			{
				PropertyResourceBundle rb = new PropertyResourceBundle( new FileInputStream( "./PomSet.properties" ) );

				if ( rb.containsKey( aPropertiesKey ) )
				{
					aPropertiesKeyValue = rb.getString( aPropertiesKey );
					property = Double.parseDouble( aPropertiesKeyValue );
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}

		return property;
	}

	/**
	 * When the key exists the map gets two entries: "podesen" + key mapped to true, and the key
	 * mapped to the "D" test. For key "X" and value "N" that gives {podesenX=true, X=false}. With
	 * no file, no key or a read error the map is empty, so callers can tell "not set" apart from
	 * "set to N".
	 */
	public static Map<String,Boolean> readBooleanMapPomSet( String aPropertiesKey )
	{
		String aPropertiesKeyValue = "";
		Map<String, Boolean> paramsMap = new HashMap<String, Boolean>();

		if( new File( "./PomSet.properties" ).exists() )
		{
			try
			{
				PropertyResourceBundle rb = new PropertyResourceBundle( new FileInputStream( "./PomSet.properties" ) );

				if ( rb.containsKey( aPropertiesKey ) )
				{
					aPropertiesKeyValue = rb.getString( aPropertiesKey );
					paramsMap.put( "podesen" + aPropertiesKey, true );
					paramsMap.put( aPropertiesKey, aPropertiesKeyValue.equalsIgnoreCase( "D" ));
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}

		return paramsMap;
	}

	/**
	 * aPropertiesClass is a resource bundle base name looked up on the classpath by getBundle.
	 * Only keys the bundle contains go into the map. If the bundle is missing, the exception is
	 * printed and the empty map is returned.
	 */
	public static Map<String, String> readStringMapFromClass( String aPropertiesClass, String[] aPropertiesKey)
	{
		Map<String, String> paramsMap = new HashMap<String, String>();

		try
		{
			ResourceBundle bundle = PropertyResourceBundle.getBundle( aPropertiesClass );

			for( int i = 0; i < aPropertiesKey.length; i++ )
				if( bundle.containsKey( aPropertiesKey[i] ))
					paramsMap.put( aPropertiesKey[i], bundle.getString( aPropertiesKey[i] ) );

			return paramsMap;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		return paramsMap;
	}

	/**
	 * Existing keys are loaded first so the store below keeps them. If loading fails the set holds
	 * only the key written here, and the file is rewritten with just that key.
	 */
	public static void writeBooleanPomSet(String aPropertiesKey, boolean aPropertyValue)
	{
		Properties properties = new Properties();
		File file = new File( "./PomSet.properties" );
		String comments = "Java settings";

		if (file.exists())
		{
			try
			{
				properties.load( new FileInputStream( file ) );
			}
			catch( FileNotFoundException ex )
			{
				ex.printStackTrace();
			}
			catch( IOException ex )
			{
				ex.printStackTrace();
			}
			// The header comment is taken from FileRead.readLine on the existing file with "#"
			// removed, so the file keeps its header instead of the "Java settings" default.
			comments = FileRead.readLine( file.getAbsolutePath() ).replaceAll( "#", "" );
		}

		// "D" and "N" are the only values readBooleanPomSet tells apart.
		properties.setProperty(aPropertiesKey, aPropertyValue ? "D" : "N" );
		try
		{
			OutputStream out = new FileOutputStream(file);
			// store writes the comment as the first line, followed by a timestamp line and then
			// the keys. Because the file is replaced entirely, the earlier load is what preserves
			// the other settings.
			properties.store(out, comments);
			out.flush();
			out.close();
		}
		catch(Exception x)
		{
			System.err.println(x);
		}
	}

	public static void writeDoublePomSet(String aPropertiesKey, double aPropertyValue)
	{
		Properties properties = new Properties();
		File file = new File( "./PomSet.properties" );
		String comments = "Java settings";

		if (file.exists())
		{
			try
			{
				properties.load( new FileInputStream( file ) );
			}
			catch( FileNotFoundException ex )
			{
				ex.printStackTrace();
			}
			catch( IOException ex )
			{
				ex.printStackTrace();
			}
			comments = FileRead.readLine( file.getAbsolutePath() ).replaceAll( "#", "" );
		}

		// String concatenation gives Double.toString form, for example 2.5 becomes "2.5", which
		// readDoublePomSet parses back.
		properties.setProperty(aPropertiesKey, aPropertyValue+"");
		try
		{
			OutputStream out = new FileOutputStream(file);
			properties.store(out, comments);
			out.flush();
			out.close();
		}
		catch(Exception x)
		{
			System.err.println(x);
		}
	}

	public static void writeStringMapToClass( URL fileUrl, String aPropertiesKey, String aPropertyValue)
	{
		Properties properties = new Properties();
		File file;
		// If toURI throws, or the URI cannot make a File, the URL's path text is used as the file
		// name instead.
		try
		{
			file = new File( fileUrl.toURI() );
		}
		catch( Exception e )
		{
			file = new File( fileUrl.getFile() );
		}
		String comments = "Java settings";

		if (file.exists())
		{
			try
			{
				properties.load( new FileInputStream( file ) );
			}
			catch( FileNotFoundException ex )
			{
				ex.printStackTrace();
			}
			catch( IOException ex )
			{
				ex.printStackTrace();
			}
			comments = FileRead.readLine( file.getAbsolutePath() ).replaceAll( "#", "" );
		}

		properties.setProperty(aPropertiesKey, aPropertyValue);
		try
		{
			OutputStream out = new FileOutputStream(file);
			properties.store(out, comments);
			out.flush();
			out.close();
		}
		catch(Exception x)
		{
			System.err.println(x);
		}
	}

	/**
	 * Same load, set and store sequence as the URL variant, but the path is taken as given and
	 * resolved against the working directory. Both paths are printed first.
	 */
	public static void writeStringMapToClass( String fileUrl, String aPropertiesKey, String aPropertyValue )
	{
		Properties properties = new Properties();
		File file = new File( fileUrl );
		SystemOut.println( "Absolute Path: " + file.getAbsolutePath() );
		SystemOut.println( "Path: " + file.getPath() );
		String comments = "Java settings";

		if( file.exists() )
		{
			try
			{
				properties.load( new FileInputStream( file ) );
			}
			catch( FileNotFoundException ex )
			{
				ex.printStackTrace();
			}
			catch( IOException ex )
			{
				ex.printStackTrace();
			}
			comments = FileRead.readLine( file.getAbsolutePath() ).replaceAll( "#", "" );
		}

		properties.setProperty(aPropertiesKey, aPropertyValue);
		try
		{
			OutputStream out = new FileOutputStream( file );
			properties.store(out, comments);
			out.flush();
			out.close();
		}
		catch(Exception x)
		{
			System.err.println(x);
		}
	}
}
