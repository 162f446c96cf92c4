package com.alvevo.lib_tencent_cos

/** What an upload to the storage bucket is for; each kind has its own temporary (STS) credentials. */
enum class STSType { STS_MESSAGE, STS_AVATAR }
