/*
 * Keeps an ordered list of key/value string pairs for request parameters; setting a key to a
 * chosen sentinel value removes it instead of storing it. setReFreshParam sends each call to
 * either addParam or removeParam, and getReFreshParam copies the list into the two-dimensional
 * array that Log prints.
 */
package com.obtelio.chargepile.XFrame;

import android.text.TextUtils;

import com.obtelio.chargepile.utils.LogUtils;

import java.util.ArrayList;

public final class RequestParamUtils
{
	private ArrayList<String[]> strList = new ArrayList<String[]>();
	/**
	 * Starts as an empty array, so Log prints nothing until getReFreshParam has filled it.
	 */
	private String[][] postParam = new String[0][];
	private String[] param;

	/**
	 * @param key
	 *              参数名称
	 * @param value
	 *              key所对应的值
	 * @param flag
	 *              value等于此值时移除该参数
	 */
	public void setReFreshParam (String key, String value, String flag)
	{
		// Example: ("page", "0", "0") removes "page", while ("page", "2", "0") stores or
		// overwrites it; a null value throws inside the try and is only logged.
		try
		{
			if (!TextUtils.isEmpty(key))
			{
				if (value.equals(flag))
				{
					removeParam(key);
				}
				else
				{
					addParam(key, value);
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.e(e);
		}
	}

	/**
	 * @return 返回二维数组供使用
	 */
	public String[][] getReFreshParam ()// 返回二维的key，value的数组
	{
		try
		{
			// Sizing the array to the list lets toArray fill it in place, one row of {key, value}
			// per stored parameter.
			postParam = new String[strList.size()][];
			postParam = strList.toArray(postParam);
		}
		catch (Exception e)
		{
			LogUtils.e(e);
		}
		return postParam;
	}

	private void addParam (String key, String value) // 将key和对应的value添加到list中
	{
		try
		{
			// 已存在则修改值,否则添加
			if (getIndexPostData(key) != -1)
			{
				// Keys stay unique because an existing key has its value overwritten in place
				// instead of gaining a second row.
				strList.get(getIndexPostData(key))[1] = value;
			}
			else
			{
				strList.add(new String[]{key, value});
			}
		}
		catch (Exception e)
		{
			LogUtils.e(e);
		}

	}

	private void removeParam (String key)// 移除参数
	{
		try
		{
			// Since addParam keeps keys unique, at most one row matches the key.
			for (int i = 0; i < strList.size(); i++)
			{
				if (strList.get(i)[0].equals(key))
				{
					strList.remove(i);
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.e(e);
		}
	}

	private int getIndexPostData (String key)// 判断是否存在此数据
	{
		try
		{
			for (int i = 0; i < strList.size(); i++)
			{
				if (strList.get(i)[0].equals(key))
				{
					return i;
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.e(e);
		}
		return -1;
	}

	public void Log ()// 打印参数
	{
		for (int i = 0; i < postParam.length; i++)
		{
			LogUtils.d("key: " + postParam[i][0] + "    value: " + postParam[i][1]);
		}
	}

}
