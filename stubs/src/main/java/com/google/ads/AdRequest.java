/* Stand-in for the Google AdMob SDK's AdRequest: carries nothing, since the stand-in AdView loads no ad. */
package com.google.ads;

public class AdRequest {
}
