package com.elnoren.common.bean

class UserInfo {
    var user_id: Int = 0
    var nickname: String = ""
    var face: String = ""
    var gender: Int = 0
    var age: Int = 0
    var signature: String = ""
    var good_number: String = ""
    var good_number_state: Int = 0
    var user_role: Int = 0
    var recharge_residue: Int = 0
    /**
     * Both levels default to a Level whose grade is 0, so neither is null unless the parser sets
     * it so.
     */
    var wealth_level: Level = Level()
    var charm_level: Level = Level()

    class Level {
        var grade: Int = 0
    }
}
