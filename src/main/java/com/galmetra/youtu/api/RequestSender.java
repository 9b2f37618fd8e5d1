package com.galmetra.youtu.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.galmetra.youtu.util.Logger;

/**
 * 在子线程发送请求: GET 参数放在地址上, POST 为表单; fileMap 中的文件以 multipart 上传
 */
public class RequestSender {

	private static String TAG = "RequestSender";
	private static final String BOUNDARY = "----youtu-boundary";

	public static void sendRequest(final String url, final RequestParams params,
			final String method, final ResultCallback cb) {
		new Thread() {
			public void run() {
				try {
					String body = execute(url, params, method);
					cb.onSuccess(body);
				} catch (ApiException e) {
					cb.onError(e);
				} catch (Exception e) {
					Logger.error(TAG, e.toString());
					cb.onError(new ApiException(e));
				}
			}
		}.start();
	}

	private static String execute(String url, RequestParams params, String method) throws Exception {
		String query = encode(params);
		boolean isGet = "GET".equals(method);
		HttpURLConnection conn = (HttpURLConnection) new URL(isGet ? url + "?" + query : url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod(method);
		if (!isGet) {
			conn.setDoOutput(true);
			String files = params.getValue("fileMap");
			OutputStream out;
			if (files != null && files.length() > 0) {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				out = conn.getOutputStream();
				writeMultipart(out, params, files.split(","));
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
			}
			out.close();
		}
		int status = conn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			throw new ApiException("HTTP " + status + " " + url, status);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		in.close();
		conn.disconnect();
		return buf.toString("UTF-8");
	}

	private static String encode(RequestParams params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			if (i > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(params.getKey(i), "UTF-8")).append('=')
					.append(URLEncoder.encode(params.getValue(i), "UTF-8"));
		}
		return sb.toString();
	}

	private static void writeMultipart(OutputStream out, RequestParams params, String[] files) throws Exception {
		for (int i = 0; i < params.size(); i++) {
			if (!"fileMap".equals(params.getKey(i))) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + params.getKey(i)
						+ "\"\r\n\r\n" + params.getValue(i) + "\r\n").getBytes("UTF-8"));
			}
		}
		for (String path : files) {
			// 空的位置 (没有选图片的一格) 也发一个空的部分, 服务器按位置认图片的类型
			File file = new File(path.trim());
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"fileMap\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			if (path.trim().length() > 0) {
				FileInputStream in = new FileInputStream(file);
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) > 0) {
					out.write(b, 0, n);
				}
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
	}
}
