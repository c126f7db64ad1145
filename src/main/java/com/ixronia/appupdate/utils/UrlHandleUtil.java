package com.ixronia.appupdate.utils;

public class UrlHandleUtil {

    public static String replaceDomainAndPort(String newDomain ,String newPort, String old_Url) {
        String url;

        // 本处生成新的域名URL
        if (old_Url.indexOf("//") != -1) {
            //取0是为了得到http:// http://  https://
            String[] records = old_Url.split("//", 2);
            url = records[0] + "//";
            if (newPort != null && !(newPort.length() == 0)){
                url = url + newDomain + ":" + newPort;
            } else {
                url = url + newDomain;
            }
            if (records.length > 1 && !records[1].matches("[^/?#]*")) {
                String path = records[1];
                // Element 0 is the old host and port; element 1 is all that follows it, from the
                // first "/", "?" or "#" on, with its slashes as they are.
                String[] records_bak = path.split("(?=[/?#])", 2);
                if (records_bak.length > 1) {
                    //如果有多层路径，进行拼接，如 https://www.baidu.com/ht，需要得到 /ht
                    for (int i=1; i < records_bak.length; i++) {
                        url = url + records_bak[i];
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
