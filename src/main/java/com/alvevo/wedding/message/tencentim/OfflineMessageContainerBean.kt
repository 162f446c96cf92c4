package com.alvevo.wedding.message.tencentim

/** The offline push extra: {"entity": OfflineMessageBean}. */
class OfflineMessageContainerBean {
    var entity: OfflineMessageBean = OfflineMessageBean()
}
