/*
 * Static helpers that perform one HTTP GET or POST each with Apache HttpClient and return the
 * response as a JSONArray, a String or a downloaded File. Every call builds its own client and
 * closes it in a finally block, so no state is shared between calls and they can be made in any
 * order. Failures are never thrown to the caller: the stack trace and message are printed and the
 * method returns null, or nothing for postJson. Short overloads fill in null headers, no timeout
 * or a false retry flag and delegate to the full versions. Two variants present a client
 * certificate from a KeyStore, and two can retry once after a server-certificate failure.
 */
package com.pellevex.basetools.prenos;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.swing.JProgressBar;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.PrivateKeyDetails;
import org.apache.http.ssl.PrivateKeyStrategy;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

public class HttpClientConn {

	/**
	 * Sends a POST and discards the response, so the caller cannot tell whether the server
	 * accepted it; only exceptions are reported, on stderr.
	 */
	public static void postJson(String json,String aUri){
		CloseableHttpClient httpClient =  HttpClientBuilder.create().build();
        try {
            HttpPost request = new HttpPost(aUri);
            // The body is the literal prefix json= followed by the text, so {"a":1} goes out as
            // json={"a":1}, encoded as UTF-8.
            StringEntity params =new StringEntity("json=" + json,"UTF8");
	        request.addHeader("content-type", "application/json");
	        request.setEntity(params);
	        httpClient.execute(request);
	    } catch (Exception e) {
	    	e.printStackTrace();	
	    	System.err.println("Greška pri preuzimanju podataka: " +e.getMessage());
   	    }finally {
	           try {
				httpClient.close();
			} catch (IOException e) {
	    		e.printStackTrace();
    			System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
			}
        }
	}

	
	public static JSONArray getJson(String aGetURL){
		return getJson(null, aGetURL);
	}	
	
	/**
	 * Delegates with no headers; the timeout is in seconds.
	 */
	public static JSONArray getJson(String aGetURL, int aTimeoutSec){
		return getJson(null, aGetURL, aTimeoutSec);
	}

	
	/**
	 * Each header value is sent as its toString(), so a null value throws a NullPointerException,
	 * which the catch turns into a null result. A non-JSON body makes the JSONArray constructor
	 * throw, which also ends in null.
	 */
	public static JSONArray getJson(Map<String, Object>  paramsMapHeader, String aGetURL){
		String textResponse = null;
		JSONArray json = null;
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();  
        try {
            HttpGet request = new HttpGet(aGetURL);
            if (paramsMapHeader!=null){
            	for (String mapKey : paramsMapHeader.keySet()){
            		request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
            	}
            }
            HttpResponse response  = httpClient.execute(request);
            textResponse = EntityUtils.toString(response.getEntity());
            // wrap a single object response into an array
            if (!textResponse.startsWith("[")){
            	textResponse = "["+textResponse;
            }
            // Trace: {"id":1} becomes [{"id":1}], an empty body becomes [], and a body that is
            // already an array is left unchanged.
            if (!textResponse.endsWith("]")){
            	textResponse +="]";
            }
            json = new JSONArray(textResponse);
        } catch (Exception e) {
        	e.printStackTrace();	
		    System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
		    
       }finally {
           try {
        	   httpClient.close();
		   } catch (IOException e) {
	    	   e.printStackTrace();
	    	   System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
		   }
       }
       return json;
	}
	
	public static JSONArray getJson(Map<String, Object>  paramsMapHeader, String aGetURL, int aTimeoutSec){
		String textResponse = null;
		JSONArray json = null;
		// Seconds become milliseconds, e.g. 30 gives 30000, and the same value limits connecting,
		// leasing a pooled connection and waiting for data. HttpClient treats 0 as no limit, and
		// more than about 2147483 seconds overflows int.
		int timeoutMilSec = aTimeoutSec * 1000;
		RequestConfig config = RequestConfig.custom()
	  			.setConnectTimeout(timeoutMilSec)
	  			.setConnectionRequestTimeout(timeoutMilSec)
	  			.setSocketTimeout(timeoutMilSec)
	  			.build();
	
		CloseableHttpClient httpClient = HttpClientBuilder.create().
				setDefaultRequestConfig(config).
				build();     
        try {
            HttpGet request = new HttpGet(aGetURL);
            if (paramsMapHeader!=null){
            	for (String mapKey : paramsMapHeader.keySet()){
            		request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
            	}
            }
            HttpResponse response  = httpClient.execute(request);
            textResponse = EntityUtils.toString(response.getEntity());
            if (!textResponse.startsWith("[")){
            	textResponse = "["+textResponse;
            }
            if (!textResponse.endsWith("]")){
            	textResponse +="]";
            }
            json = new JSONArray(textResponse);
        } catch (Exception e) {
        	e.printStackTrace();	
		    System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
		    
       }finally {
           try {
        	   httpClient.close();
		   } catch (IOException e) {
	    	   e.printStackTrace();
	    	   System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
		   }
       }
       return json;
	}

	
	/**
	 * Posts over TLS while presenting the client key stored under alias in aKeyStore. Unlike the
	 * GET variants, headers are required: a null map throws inside the try and the method returns
	 * null. A null keyPass fails the same way.
	 */
	public static JSONArray postJsongetJson(Map<String, Object>  paramsMapHeader, String jsonPost, String aUri, KeyStore aKeyStore, String keyPass, final String alias){
		String textResponse = null;
		JSONArray json = null;
		// This plain client is replaced once the SSL factory is built; if building the SSL context
		// throws first, this is the client the finally block closes.
		CloseableHttpClient client = HttpClientBuilder.create().build();  
		try {
			   // client certificate selected by the given alias
			   SSLContext sslcontext = SSLContexts.custom()
					    .loadKeyMaterial(aKeyStore, keyPass.toCharArray(), new PrivateKeyStrategy(){
					    	// Ignores the aliases the key store offers and always returns the
					    	// caller's alias, so the key used is fixed by the argument.
					    	public String chooseAlias(Map<String, PrivateKeyDetails> aliases, Socket socket){
					    		return alias;
					    	}
					    })
	                    	.build();
		
			   // Only TLSv1.2 and TLSv1.1 are enabled, null keeps the default cipher suites, and
			   // the default hostname verifier checks the server certificate against the requested
			   // host.
			   SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(
			   sslcontext, new String[]{"TLSv1.2", "TLSv1.1"}, null, SSLConnectionSocketFactory.
					   getDefaultHostnameVerifier());
		  client = HttpClients.custom().setSSLSocketFactory(sslConnectionSocketFactory).build();
		  
				HttpPost request = new HttpPost(aUri);
				for (String mapKey : paramsMapHeader.keySet()){
					request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
				}
				// A null body sends a POST with no entity.
				if (jsonPost!=null){
					StringEntity params =new StringEntity(jsonPost,"UTF8");
					request.setEntity(params);
				}
				HttpResponse response  = client.execute(request);
				textResponse = EntityUtils.toString(response.getEntity());
				if (!textResponse.startsWith("[")){
					textResponse = "["+textResponse;
				}
				if (!textResponse.endsWith("]")){
					textResponse +="]";
				}
				json = JsonTools.createJsonArray(textResponse);
			} catch (Exception e) {
				e.printStackTrace();	
				System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
				
		    }finally {
	           try {
	        	   if (client!=null){
	        		   client.close();
	        	   }
			   } catch (IOException e) {
		    	   e.printStackTrace();
		    	   System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
			   }
	       }
	       return json;
	}
		

	/**
	 * Passes false so that a failed certificate check may still trigger one install-and-retry.
	 */
	public static JSONArray postJsongetJson(Map<String, Object>  paramsMapHeader, String jsonPost, String aPostUrl){
		return HttpClientConn.postJsongetJson(paramsMapHeader, jsonPost, aPostUrl, false);
	}
		
	@SuppressWarnings("deprecation")
	public static JSONArray postJsongetJson(Map<String, Object>  paramsMapHeader, String jsonPost, String aPostUrl, boolean aRekurzija){
		String textResponse = null;
		JSONArray json = null;
		CloseableHttpClient httpClient = HttpClientBuilder.create().build();

        try {
            HttpPost request = new HttpPost(aPostUrl);
			for (String mapKey : paramsMapHeader.keySet()){
				request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
			}
			if (jsonPost!=null){
				StringEntity params = new StringEntity(jsonPost, "UTF8");
				request.setEntity(params);
			}
	        HttpResponse response  = httpClient.execute(request);
	        textResponse = EntityUtils.toString(response.getEntity());
	        if (!textResponse.startsWith("[")){
	        	textResponse = "["+textResponse;
	        }
	        if (!textResponse.endsWith("]")){
	        	textResponse +="]";
	        }
			json = JsonTools.createJsonArray(textResponse);
	    } catch (Exception e) {
	    	e.printStackTrace();	
	    	System.err.println("Greška pri preuzimanju podataka: " +e.getMessage());
	    	// unknown server certificate: install it and retry once
	    	if (e.getMessage()!=null && e.getMessage().contains("PKIX path building failed")){
	    		try{
	    			if (InstallCertToCacerts.installCertForm(new String[]{aPostUrl.replace("https://", "").replace("http://", "").substring(0, aPostUrl.replace("https://", "").replace("http://", "").indexOf("/"))})){
	    				if (httpClient!=null){
	    					httpClient.close();				
	    				}
	    				// The client is closed before retrying so the retry's own client is the
	    				// only open one.
	    				if (!aRekurzija){
	    					// The retry's result replaces the null json, so a successful second
	    					// attempt is returned as if the first had worked.
	    					json = HttpClientConn.postJsongetJson(paramsMapHeader, jsonPost, aPostUrl, true);
	    				}
	    			}
	    		}catch (Exception e2){
	    			e2.printStackTrace();	
	    			System.err.println("Greška pri preuzimanju podataka_e2: " +e2.getMessage());
	    		}
   	    	}
   	    }finally {
	           try {
	        	   httpClient.close();
			   } catch (IOException e) {
		    	   e.printStackTrace();
		    	   System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
			   }
       }
       return json;
	}
	
	
	/**
	 * Like postJsongetJson, but returns the raw response body without any JSON wrapping or
	 * parsing; headers are required and a null postEntity sends no body.
	 */
	public static String getPostStringGetString(String aPostUri, Map<String, Object>  paramsMapHeader, String postEntity){
		String textResponse = null;
	    CloseableHttpClient httpClient =  HttpClientBuilder.create().build();
        try {
            HttpPost request = new HttpPost(aPostUri);
			for (String mapKey : paramsMapHeader.keySet()){
				request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
			}
			if (postEntity!=null){
				StringEntity params = new StringEntity(postEntity, "UTF8");
				request.setEntity(params);
			}
	        HttpResponse response  = httpClient.execute(request);
	        textResponse = EntityUtils.toString(response.getEntity());
	    } catch (Exception e) {
	    	e.printStackTrace();	
	    	System.err.println("Greška pri preuzimanju podataka: " +e.getMessage());
   	    }finally {
	           try {
	        	   httpClient.close();
			   } catch (IOException e) {
		    	   e.printStackTrace();
		    	   System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
			   }
       }
       return textResponse;
	}
	
	public static String getString(String aGetURL){
		return getString(aGetURL, null);
	}

	
	/**
	 * Returns the body exactly as received, with no bracket wrapping, or null on any failure.
	 */
	public static String getString(String aGetURL, Map<String, Object>  paramsMapHeader){
		String textResponse = null;
        CloseableHttpClient httpClient = HttpClientBuilder.create().build(); 
        try {
            HttpGet request = new HttpGet(aGetURL);
            if (paramsMapHeader!=null){
            	for (String mapKey : paramsMapHeader.keySet()){
            		request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
            	}
            }
            HttpResponse response  = httpClient.execute(request);
            textResponse = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
        	e.printStackTrace();	
		    System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
		    
        }finally {
           try {
        	   httpClient.close();
		   } catch (IOException e) {
	    	   e.printStackTrace();
	    	   System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
		   }
        }
        return textResponse;
	}
	

	/**
	 * Delegates with the retry flag false so one certificate install and retry is allowed.
	 */
	public static String getString(final String aGetURL, Map<String, Object>  paramsMapHeader, KeyStore aKeyStore, String keyPass, final String alias){
		return getString(aGetURL, paramsMapHeader, aKeyStore, keyPass, alias, false);
	}
	
	
	/**
	 * Combines the client-certificate setup of the keyed postJsongetJson with the single retry of
	 * the flagged one. client starts null so the finally block can tell whether building the SSL
	 * context failed before a client existed.
	 */
	public static String getString(final String aGetURL, Map<String, Object>  paramsMapHeader, KeyStore aKeyStore, String keyPass, final String alias, boolean aRekurzija){
		String textResponse = null;
		CloseableHttpClient client = null;
		HttpGet request = null;
		try {
			   SSLContext sslcontext = SSLContexts.custom()
			                    .loadKeyMaterial(aKeyStore, keyPass.toCharArray(), new PrivateKeyStrategy(){
					    	public String chooseAlias(Map<String, PrivateKeyDetails> aliases, Socket socket){
					    		return alias;
					    	}
					    })
	                    .build();
		
			   SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(
			   sslcontext, new String[]{"TLSv1.2", "TLSv1.1"}, null, SSLConnectionSocketFactory.getDefaultHostnameVerifier());
		    
		  client = HttpClients.custom().setSSLSocketFactory(sslConnectionSocketFactory).build();
		   
           request = new HttpGet(aGetURL);
			for (String mapKey : paramsMapHeader.keySet()){
				request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
			}
			HttpResponse response  = client.execute(request);
			textResponse = EntityUtils.toString(response.getEntity());
	    } catch (Exception e) {
	    	e.printStackTrace();	
	    	System.err.println("Greška pri preuzimanju podataka1: "+e.getMessage());
	    	if (e.getMessage()!=null && e.getMessage().contains("PKIX path building failed")){
	    		try{
	    			// Host extraction works the same way as in postJsongetJson, and its result
	    			// decides whether the retry happens.
	    			if (InstallCertToCacerts.installCertForm(new String[]{aGetURL.replace("https://", "").replace("http://", "").substring(0, aGetURL.replace("https://", "").replace("http://", "").indexOf("/"))})){
	    				if (client!=null){
	    					client.close();				
	    				}
	    				if (!aRekurzija){
	    					// true stops the nested call from retrying again; its text becomes
	    					// this call's result.
	    					textResponse = HttpClientConn.getString(aGetURL, paramsMapHeader, aKeyStore, keyPass, alias, true);
	    				}
	    			}
	    		}catch (Exception e2){
	    			e2.printStackTrace();	
	    			System.err.println("Greška pri preuzimanju podataka_e2: " +e2.getMessage());
	    		}
   	    	}
	    }finally {
	           try {
	        	   if (client!=null){
	        		   client.close();
	        	   }
			   } catch (IOException e) {
		    	   e.printStackTrace();
		    	   System.err.println("Greška pri preuzimanju podataka2: "+e.getMessage());
			   }
       }
       return textResponse;
	}
	
	
	/**
	 * Sends the text as the whole body with both Accept and Content-Type set to application/json;
	 * a null jsonPost makes StringEntity throw, giving a null result.
	 */
	public static JSONArray postJsongetJson(String jsonPost, String aUri){
		String textResponse = null;
		JSONArray json = null;
	    CloseableHttpClient httpClient =  HttpClientBuilder.create().build();
        try {
            HttpPost request = new HttpPost(aUri);
            StringEntity params =new StringEntity(jsonPost,"UTF8");
	        request.addHeader("Accept", "application/json");
	        request.addHeader("Content-Type", "application/json");
	        request.setEntity(params);
	        HttpResponse response  = httpClient.execute(request);
	        textResponse = EntityUtils.toString(response.getEntity());
	        if (!textResponse.startsWith("[")){
	        	textResponse = "["+textResponse;
	        }
	        if (!textResponse.endsWith("]")){
	        	textResponse +="]";
	        }
	        json = JsonTools.createJsonArray(textResponse);
	    } catch (Exception e) {
	    	e.printStackTrace();	
	    	System.err.println("Greška pri preuzimanju podataka: " +e.getMessage());
   	    }finally {
	           try {
				httpClient.close();
			} catch (IOException e) {
	    		e.printStackTrace();
    			System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
			}
        }
        return json;
	}
	
	public static File getFile(String aGetURL, String aGetFileName){
		// Delegates with no headers and no progress bar.
		return HttpClientConn.getFile(aGetURL, aGetFileName, null);	
	}

	public static File getFile(String aGetURL, String aGetFileName,  Map<String, Object> paramsMapHeader) {
		return HttpClientConn.getFile(aGetURL, aGetFileName, paramsMapHeader, null);
	}	
	
	/**
	 * Downloads the resource into a local file named aGetFileName, resolved against the working
	 * directory when relative. Returns that File on success, or null after deleting the partial
	 * file on failure.
	 */
	public static File getFile(String aGetURL, String aGetFileName,  Map<String, Object> paramsMapHeader, JProgressBar aProgressBar) {
		File aFileResponse = new File(aGetFileName);
		if (aProgressBar!=null){
			// Resets the bar so a reused bar does not show progress from an earlier download.
			aProgressBar.setValue(0);
		}
        CloseableHttpClient httpClient = HttpClientBuilder.create().build(); 
        try {
            // The request URL is the base plus the file name, so aGetURL must end where the name
            // begins, e.g. a base ending in files/ plus data.zip.
            HttpGet request = new HttpGet(aGetURL + aGetFileName);
            if (paramsMapHeader!=null){
            	for (String mapKey : paramsMapHeader.keySet()){
            		request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
            	}
            }
            HttpResponse response  = httpClient.execute(request);
			InputStream is = response.getEntity().getContent();
	        // getContentLength() is -1 when the server sends no length.
	        long max = response.getEntity().getContentLength();
			
			BufferedOutputStream fOut = new BufferedOutputStream(new FileOutputStream(aFileResponse));
			byte[] buffer = new byte[32768];
			int bytesRead = 0;
			int in = 0;
			// Copies in 32 KB chunks, and in keeps the running byte count for the progress
			// calculation.
			while ((bytesRead = is.read(buffer)) != -1){
				in = in + bytesRead;
		        fOut.write(buffer, 0, bytesRead);
		        // progress in percent, based on kilobytes read
		        if (aProgressBar!=null && max/1024 > 0){
		        	// Works in whole kilobytes: for max 2048000 bytes (2000 KB), after 512000
		        	// bytes (500 KB) the value is 500*100/2000 = 25.
		        	aProgressBar.setValue((int) ((in/1024)*100/(max/1024)));
		        }
			}
			
            fOut.flush();
            fOut.close();
            if (aProgressBar!=null){
            	// Forced to 100 because the kilobyte rounding can stop short of it, and small or
            	// unsized downloads never update during the loop.
            	aProgressBar.setValue(100);
            }
		} catch (Exception e) {
			e.printStackTrace();	
			System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
			// Removes any partly written file so a failed download leaves no truncated file
			// behind.
			aFileResponse.delete();
			aFileResponse = null;
		}finally {
	           try {
				httpClient.close();
			} catch (IOException e) {
	    		e.printStackTrace();
    			System.err.println("Greška pri preuzimanju podataka: "+e.getMessage());
			}
        }
		
		return aFileResponse;
	}

}
