/*
 * Value holder with seven fields; only auth_hash is a var, so it can be reassigned after
 * construction.
 */
package com.cytetro.cytetro.home.bean

data class ChainInfoDetailBean(
    val chain_name: String,
    val chain_num: String,
    val contract_address: String,
    val create_time: Long,
    val icon: String,
    val platform: String,
    var auth_hash: String
)
