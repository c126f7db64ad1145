package com.ixronia.appupdate.utils;

public class UrlHandleUtil {

    public static String replaceDomainAndPort(String newDomain ,String newPort, String oldUrl) {
        String url;

        // 本处生成新的域名URL
        if (oldUrl.indexOf("//") != -1) {
            //取0是为了得到http:// http://  https://
            String[] schemeAndRest = oldUrl.split("//", 2);
            url = schemeAndRest[0] + "//";
            if (newPort != null && !(newPort.length() == 0)){
                url = url + newDomain + ":" + newPort;
            } else {
                url = url + newDomain;
            }
            if (schemeAndRest.length > 1 && !schemeAndRest[1].matches("[^/?#]*")) {
                String afterScheme = schemeAndRest[1];
                // Element 0 is the old host and port; element 1 is all that follows it, from the
                // first "/", "?" or "#" on, with its slashes as they are.
                String[] hostAndRest = afterScheme.split("(?=[/?#])", 2);
                if (hostAndRest.length > 1) {
                    //如果有多层路径，进行拼接，如 https://www.baidu.com/ht，需要得到 /ht
                    for (int i=1; i < hostAndRest.length; i++) {
                        url = url + hostAndRest[i];
                    }
                }
                System.out.println("url_bak:" + url);
            } else {
                System.out.println("url_bak:" + url);
            }
        } else {
            url = "";
        }
        return url;
    }

}
