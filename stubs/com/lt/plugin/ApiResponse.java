// Stand-in for the host app's plug-in API.
package com.lt.plugin;

public class ApiResponse<T> {
    public int e;
    public String m;
    public T d;
}
