// Stand-in for the H5 web view SDK: the client a host may attach to a KwWebView; it adds nothing.
package com.kuwo.h5;

public class WebClient {
}
