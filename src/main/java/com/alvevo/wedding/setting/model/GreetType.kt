package com.alvevo.wedding.setting.model

enum class GreetType { GALLERY, VIDEO }
