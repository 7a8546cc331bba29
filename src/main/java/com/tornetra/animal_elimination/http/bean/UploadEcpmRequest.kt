/*
 * Carries one ecpm value, which ApiClient.uploadEcpm serializes to JSON.
 */
package com.tornetra.animal_elimination.http.bean

data class UploadEcpmRequest(val ecpm: Double)
