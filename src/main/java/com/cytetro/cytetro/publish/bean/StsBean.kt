/*
 * Groups eleven string fields for one file: access key, secret and security token, bucket,
 * endpoint, expiration, callback URL and file details.
 */
package com.cytetro.cytetro.publish.bean

data class StsBean(
    val access_key_id: String,
    val access_key_secret: String,
    val bucket: String,
    val callback_url: String,
    val endpoint: String,
    val expiration: String,
    val file_status: String,
    val file_uri: String,
    val finger_print: String,
    val security_token: String,
    val file_name: String
)
