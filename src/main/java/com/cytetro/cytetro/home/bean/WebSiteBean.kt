package com.cytetro.cytetro.home.bean

/**
 * H5 pages of the protocols: for each, the url_type that the third-party web view opens and its
 * page title.
 */
data class WebSiteBean(
    val url_agreement: WebSiteItem?,
    val url_author_protocol: WebSiteItem?,
    val url_creation_rule: WebSiteItem?,
    val url_file_protocol: WebSiteItem?,
)

data class WebSiteItem(
    val url_type: String?,
    val page_title: String?,
)
