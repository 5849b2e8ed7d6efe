/*
 * Turns a Wi-Fi Direct primary device type string of the form category-middle-subcategory into a
 * Category and a SubCategory. The constructor splits the string, reads the first and third parts
 * as numbers, and hands them to getCategory and getSubCategory. getSubCategory checks the category
 * code first and only then calls one per-category lookup, because subcategory codes start again at
 * 1 in every category. Any code that no lookup knows resolves to OTHER, and a string that does not
 * split into exactly three parts leaves both fields at their OTHER defaults.
 */
package com.weldano.networkexplorer.dbase.wifidirect

/**
 * primaryDeviceType is read only during init, so assigning it a new value later does not recompute
 * category or subCategory.
 */
class WifiDirectDeviceInfo(var primaryDeviceType: String) {
    /**
     * These defaults remain when the string has fewer or more than two dashes, e.g. "6" or "6-1".
     */
    var category: Category = Category.OTHER
    var subCategory: SubCategory = SubCategory.OTHER

    init {
        // The split happens at every dash, so a middle part that itself contains a dash gives more
        // than three pieces and parsing is skipped.
        val split = primaryDeviceType.split("-").toTypedArray()
        // Only the first and third pieces are used, and the middle piece is ignored.
        if (split.size == 3) {
            // toInt parses decimal text, so "10" becomes 10 (0x0A, TELEPHONE), not 0x10. A blank
            // or non-numeric piece makes toInt throw NumberFormatException, which escapes the
            // constructor.
            val categoryInt = split[0].toInt()
            val subCategoryInt: Int = split[2].toInt()
            category = getCategory(categoryInt)
            // Worked example: "10-x-5" sets category to TELEPHONE, and getSubCategory(10, 5)
            // routes to getTelephoneSubCategory, which gives SMARTPHONE_DUAL_MODE.
            subCategory = getSubCategory(categoryInt, subCategoryInt)
        }
    }

    /**
     * code is the number compared against the first piece of the string, and text is the label for
     * display. OTHER uses 255, which lies outside the 1 to 12 range of the named categories.
     */
    enum class Category (val code: Int, val text: String) {
        COMPUTER(0x01, "Computer"),
        INPUT_DEVICE(0x02, "Input Device"),
        PRINTER(0x03, "Print Device"),
        CAMERA(0x04, "Camera"),
        STORAGE(0x05, "Storage"),
        NETWORK_INFRASTRUCTURE(0x06, "Network Infrastructure"),
        DISPLAY(0x07, "Display"),
        MULTIMEDIA_DEVICE(0x08, "Multimedia Device"),
        GAMING_DEVICE(0x09, "Gaming Device"),
        TELEPHONE(0x0A, "Telephone"),
        AUDIO_DEVICE(0x0B, "Audio Device"),
        DOCKING_DEVICE(0x0C, "Docking Device"),
        OTHER(0xFF, "Other")
    }

    /**
     * code is unique only within one category: 1 means PC, KEYBOARD, PRINTER, DIGITAL_STILL_CAMERA
     * and so on. That is why a lookup must choose the category first. Each constant also carries
     * the code of the category it belongs to.
     */
    enum class SubCategory(val code: Int, val category: Int, val text: String) {
        /**
         * The computer codes are written in decimal from 1 to 10, which are the same values as the
         * hex codes used elsewhere.
         */
        PC(1, Category.COMPUTER.code, "PC"),
        SERVER(2, Category.COMPUTER.code, "Server"),
        MEDIA_CENTER(3, Category.COMPUTER.code, "Media Center"),
        ULTRA_MOBILE_PC(4, Category.COMPUTER.code, "Ultra Mobile PC"),
        NOTEBOOK(5, Category.COMPUTER.code, "Notebook"),
        DESKTOP(6, Category.COMPUTER.code, "Desktop"),
        MOBILE_INTERNET_DEVICE(7, Category.COMPUTER.code, "Mobile Internet Device"),
        NETBOOK(8, Category.COMPUTER.code, "Netbook"),
        TABLET(9, Category.COMPUTER.code, "Tablet"),
        ULTRABOOK(10, Category.COMPUTER.code, "Ultrabook"),

        KEYBOARD(0x01, Category.INPUT_DEVICE.code, "Keyboard"),
        MOUSE(0x02, Category.INPUT_DEVICE.code, "Mouse"),
        JOYSTICK(0x03, Category.INPUT_DEVICE.code, "Joystick"),
        TRACKBALL(0x04, Category.INPUT_DEVICE.code, "Trackball"),
        GAMING_CONTROLLER(0x05, Category.INPUT_DEVICE.code, "Gaming Controller"),
        REMOTE(0x06, Category.INPUT_DEVICE.code, "Remote"),
        TOUCHSCREEN(0x07, Category.INPUT_DEVICE.code, "Touchscreen"),
        BIOMETRIC_READER(0x08, Category.INPUT_DEVICE.code, "Biometric Reader"),
        BARCODE_READER(0x09, Category.INPUT_DEVICE.code, "Barcode Reader"),

        PRINTER(0x01, Category.PRINTER.code, "Printer"),
        SCANNER(0x02, Category.PRINTER.code, "Scanner"),
        FAX(0x03, Category.PRINTER.code, "Fax"),
        COPIER(0x04, Category.PRINTER.code, "Copier"),
        ALL_IN_ONE(0x05, Category.PRINTER.code, "All-in-one"),

        DIGITAL_STILL_CAMERA(0x01, Category.CAMERA.code, "Digital Still Camera"),
        VIDEO_CAMERA(0x02, Category.CAMERA.code, "Video Camera"),
        WEB_CAMERA(0x03, Category.CAMERA.code, "Web Camera"),
        SECURITY_CAMERA(0x04, Category.CAMERA.code, "Security Camera"),

        NAS(0x01, Category.STORAGE.code, "NAS"),

        AP(0x01, Category.NETWORK_INFRASTRUCTURE.code, "AP"),
        ROUTER(0x02, Category.NETWORK_INFRASTRUCTURE.code, "Router"),
        SWITCH(0x03, Category.NETWORK_INFRASTRUCTURE.code, "Switch"),
        GATEWAY(0x04, Category.NETWORK_INFRASTRUCTURE.code, "Gateway"),
        BRIDGE(0x05, Category.NETWORK_INFRASTRUCTURE.code, "Bridge"),

        TELEVISION(0x01, Category.DISPLAY.code, "Television"),
        ELECTRONIC_PICTURE_FRAME(0x02, Category.DISPLAY.code, "Electronic Picture Frame"),
        PROJECTOR(0x03, Category.DISPLAY.code, "Projector"),
        MONITOR(0x04, Category.DISPLAY.code, "Monitor"),

        DAR(0x01, Category.MULTIMEDIA_DEVICE.code, "DAR"),
        PVR(0x02, Category.MULTIMEDIA_DEVICE.code, "PVR"),
        MCX(0x03, Category.MULTIMEDIA_DEVICE.code, "MCX"),
        SET_TOP_BOX(0x04, Category.MULTIMEDIA_DEVICE.code, "Set-top box"),
        MEDIA_SERVER(0x05, Category.MULTIMEDIA_DEVICE.code, "Media Server"),
        PORTABLE_VIDEO_PLAYER(0x06, Category.MULTIMEDIA_DEVICE.code, "Portable Video Player"),

        XBOX(0x01, Category.GAMING_DEVICE.code, "Xbox"),
        XBOX360(0x02, Category.GAMING_DEVICE.code, "Xbox360"),
        PLAYSTATION(0x03, Category.GAMING_DEVICE.code, "Playstation"),
        GAME_CONSOLE(0x04, Category.GAMING_DEVICE.code, "Game Console"),
        PORTABLE_GAMING_DEVICE(0x05, Category.GAMING_DEVICE.code, "Portable Gaming Device"),

        WINDOWS_MOBILE(0x01, Category.TELEPHONE.code, "Windows Mobile"),
        PHONE_SINGLE_MODE(0x02, Category.TELEPHONE.code, "Phone – single mode"),
        PHONE_DUAL_MODE(0x03, Category.TELEPHONE.code, "Phone – dual mode"),
        SMARTPHONE_SINGLE_MODE(0x04, Category.TELEPHONE.code, "Smartphone – single mode"),
        SMARTPHONE_DUAL_MODE(0x05, Category.TELEPHONE.code, "Smartphone – dual mode"),

        AUDIO_TUNER(0x01, Category.AUDIO_DEVICE.code, "Audio tuner/receiver"),
        SPEAKERS(0x02, Category.AUDIO_DEVICE.code, "Speakers"),
        PORTABLE_MUSIC_PLAYER(0x03, Category.AUDIO_DEVICE.code, "Portable Music Player (PMP)"),
        HEADSET(0x04, Category.AUDIO_DEVICE.code, "Headset (headphones + microphone)"),
        HEADPHONES(0x05, Category.AUDIO_DEVICE.code, "Headphone"),
        MICROPHONE(0x06, Category.AUDIO_DEVICE.code, "Microphone"),
        HOME_THEATER_SYSTEM(0x07, Category.AUDIO_DEVICE.code, "Home Theater System"),

        COMPUTER_DOCKING_STATION(0x01, Category.DOCKING_DEVICE.code, "Computer Docking Station"),
        MEDIA_KIOSK(0x02, Category.DOCKING_DEVICE.code, "Media Kiosk"),

        /**
         * This is the fallback returned by the else branch of every per-category lookup and by
         * getSubCategory for unknown categories.
         */
        OTHER(0xFF, Category.COMPUTER.code, "Other")
    }

    //WIFI-DIRECT DEVICE CATEGORY
    fun getCategory(deviceType: Int): Category {
        // Each constant's code is compared in turn. A value outside 1 to 12 and 255, such as 0 or
        // 13, also ends as OTHER.
        return when (deviceType) {
            Category.COMPUTER.code -> Category.COMPUTER
            Category.INPUT_DEVICE.code -> Category.INPUT_DEVICE
            Category.PRINTER.code -> Category.PRINTER
            Category.CAMERA.code -> Category.CAMERA
            Category.STORAGE.code -> Category.STORAGE
            Category.NETWORK_INFRASTRUCTURE.code -> Category.NETWORK_INFRASTRUCTURE
            Category.DISPLAY.code -> Category.DISPLAY
            Category.MULTIMEDIA_DEVICE.code -> Category.MULTIMEDIA_DEVICE
            Category.GAMING_DEVICE.code -> Category.GAMING_DEVICE
            Category.TELEPHONE.code -> Category.TELEPHONE
            Category.AUDIO_DEVICE.code -> Category.AUDIO_DEVICE
            Category.DOCKING_DEVICE.code -> Category.DOCKING_DEVICE
            Category.OTHER.code -> Category.OTHER
            else -> Category.OTHER
        }
    }

    //COMPUTER
    fun getComputerSubCategory(subCategory: Int): SubCategory {
        // getSubCategory routes category 1 here. For example, 9 gives TABLET and 11 gives OTHER.
        return when (subCategory) {
            SubCategory.PC.code -> SubCategory.PC
            SubCategory.SERVER.code -> SubCategory.SERVER
            SubCategory.MEDIA_CENTER.code -> SubCategory.MEDIA_CENTER
            SubCategory.ULTRA_MOBILE_PC.code -> SubCategory.ULTRA_MOBILE_PC
            SubCategory.NOTEBOOK.code -> SubCategory.NOTEBOOK
            SubCategory.DESKTOP.code -> SubCategory.DESKTOP
            SubCategory.MOBILE_INTERNET_DEVICE.code -> SubCategory.MOBILE_INTERNET_DEVICE
            SubCategory.NETBOOK.code -> SubCategory.NETBOOK
            SubCategory.TABLET.code -> SubCategory.TABLET
            SubCategory.ULTRABOOK.code -> SubCategory.ULTRABOOK
            else -> SubCategory.OTHER
        }
    }

    //INPUT-DEVICE
    fun getInputDeviceSubCategory(subCategory: Int): SubCategory {
        // For category 2, the same number 1 that meant PC above now means KEYBOARD. Values 1 to 9
        // are mapped.
        return when (subCategory) {
            SubCategory.KEYBOARD.code -> SubCategory.KEYBOARD
            SubCategory.MOUSE.code -> SubCategory.MOUSE
            SubCategory.JOYSTICK.code -> SubCategory.JOYSTICK
            SubCategory.TRACKBALL.code -> SubCategory.TRACKBALL
            SubCategory.GAMING_CONTROLLER.code -> SubCategory.GAMING_CONTROLLER
            SubCategory.REMOTE.code -> SubCategory.REMOTE
            SubCategory.TOUCHSCREEN.code -> SubCategory.TOUCHSCREEN
            SubCategory.BIOMETRIC_READER.code -> SubCategory.BIOMETRIC_READER
            SubCategory.BARCODE_READER.code -> SubCategory.BARCODE_READER
            else -> SubCategory.OTHER
        }
    }

    //PRINTER
    fun getPrinterSubCategory(subCategory: Int): SubCategory {
        // For category 3, values 1 to 5 are mapped. For example, 5 gives ALL_IN_ONE and 6 gives
        // OTHER.
        return when (subCategory) {
            SubCategory.PRINTER.code -> SubCategory.PRINTER
            SubCategory.SCANNER.code -> SubCategory.SCANNER
            SubCategory.FAX.code -> SubCategory.FAX
            SubCategory.COPIER.code -> SubCategory.COPIER
            SubCategory.ALL_IN_ONE.code -> SubCategory.ALL_IN_ONE
            else -> SubCategory.OTHER
        }
    }

    //CAMERA
    fun getCameraSubCategory(subCategory: Int): SubCategory {
        // For category 4, only values 1 to 4 are recognised.
        return when (subCategory) {
            SubCategory.DIGITAL_STILL_CAMERA.code -> SubCategory.DIGITAL_STILL_CAMERA
            SubCategory.VIDEO_CAMERA.code -> SubCategory.VIDEO_CAMERA
            SubCategory.WEB_CAMERA.code -> SubCategory.WEB_CAMERA
            SubCategory.SECURITY_CAMERA.code -> SubCategory.SECURITY_CAMERA
            else -> SubCategory.OTHER
        }
    }

    //STORAGE
    fun getStorageSubCategory(subCategory: Int): SubCategory {
        // Storage has a single known code: 1 gives NAS, and any other value, including 2, gives
        // OTHER.
        return when (subCategory) {
            SubCategory.NAS.code -> SubCategory.NAS
            else -> SubCategory.OTHER
        }
    }

    //NETWORK-INFRASTRUCTURE
    fun getNetworkInfrastructureSubCategory(subCategory: Int): SubCategory {
        // For category 6, values 1 to 5 are mapped. For example, 2 gives ROUTER.
        return when (subCategory) {
            SubCategory.AP.code -> SubCategory.AP
            SubCategory.ROUTER.code -> SubCategory.ROUTER
            SubCategory.SWITCH.code -> SubCategory.SWITCH
            SubCategory.GATEWAY.code -> SubCategory.GATEWAY
            SubCategory.BRIDGE.code -> SubCategory.BRIDGE
            else -> SubCategory.OTHER
        }
    }

    //DISPLAY
    fun getDisplaySubCategory(subCategory: Int): SubCategory {
        // For category 7, values 1 to 4 are mapped. For example, 4 gives MONITOR.
        return when (subCategory) {
            SubCategory.TELEVISION.code -> SubCategory.TELEVISION
            SubCategory.ELECTRONIC_PICTURE_FRAME.code -> SubCategory.ELECTRONIC_PICTURE_FRAME
            SubCategory.PROJECTOR.code -> SubCategory.PROJECTOR
            SubCategory.MONITOR.code -> SubCategory.MONITOR
            else -> SubCategory.OTHER
        }
    }

    //MULTI-MEDIA-DEVICE
    fun getMultimediaDeviceSubcategory(subCategory: Int): SubCategory {
        // For category 8, values 1 to 6 are mapped. For example, 4 gives SET_TOP_BOX.
        return when (subCategory) {
            SubCategory.DAR.code -> SubCategory.DAR
            SubCategory.PVR.code -> SubCategory.PVR
            SubCategory.MCX.code -> SubCategory.MCX
            SubCategory.SET_TOP_BOX.code -> SubCategory.SET_TOP_BOX
            SubCategory.MEDIA_SERVER.code -> SubCategory.MEDIA_SERVER
            SubCategory.PORTABLE_VIDEO_PLAYER.code -> SubCategory.PORTABLE_VIDEO_PLAYER
            else -> SubCategory.OTHER
        }
    }

    //GAMING-DEVICE
    fun getGamingDeviceSubCategory(subCategory: Int): SubCategory {
        // For category 9, values 1 to 5 are mapped.
        return when (subCategory) {
            SubCategory.XBOX.code -> SubCategory.XBOX
            SubCategory.XBOX360.code -> SubCategory.XBOX360
            SubCategory.PLAYSTATION.code -> SubCategory.PLAYSTATION
            SubCategory.GAME_CONSOLE.code -> SubCategory.GAME_CONSOLE
            SubCategory.PORTABLE_GAMING_DEVICE.code -> SubCategory.PORTABLE_GAMING_DEVICE
            else -> SubCategory.OTHER
        }
    }

    //TELEPHONE
    fun getTelephoneSubCategory(subCategory: Int): SubCategory {
        // For category 10, values 1 to 5 are mapped. For example, 5 gives SMARTPHONE_DUAL_MODE.
        return when (subCategory) {
            SubCategory.WINDOWS_MOBILE.code -> SubCategory.WINDOWS_MOBILE
            SubCategory.PHONE_SINGLE_MODE.code -> SubCategory.PHONE_SINGLE_MODE
            SubCategory.PHONE_DUAL_MODE.code -> SubCategory.PHONE_DUAL_MODE
            SubCategory.SMARTPHONE_SINGLE_MODE.code -> SubCategory.SMARTPHONE_SINGLE_MODE
            SubCategory.SMARTPHONE_DUAL_MODE.code -> SubCategory.SMARTPHONE_DUAL_MODE
            else -> SubCategory.OTHER
        }
    }

    //AUDIO-DEVICE
    fun getAudioDeviceSubCategory(subCategory: Int): SubCategory {
        // For category 11, values 1 to 7 are mapped. For example, 7 gives HOME_THEATER_SYSTEM.
        return when (subCategory) {
            SubCategory.AUDIO_TUNER.code -> SubCategory.AUDIO_TUNER
            SubCategory.SPEAKERS.code -> SubCategory.SPEAKERS
            SubCategory.PORTABLE_MUSIC_PLAYER.code -> SubCategory.PORTABLE_MUSIC_PLAYER
            SubCategory.HEADSET.code -> SubCategory.HEADSET
            SubCategory.HEADPHONES.code -> SubCategory.HEADPHONES
            SubCategory.MICROPHONE.code -> SubCategory.MICROPHONE
            SubCategory.HOME_THEATER_SYSTEM.code -> SubCategory.HOME_THEATER_SYSTEM
            else -> SubCategory.OTHER
        }
    }

    //DOCKING-DEVICE
    fun getDockingDeviceSubCategory(subCategory: Int): SubCategory {
         // For category 12, only 1 and 2 are known.
         return when (subCategory) {
            SubCategory.COMPUTER_DOCKING_STATION.code -> SubCategory.COMPUTER_DOCKING_STATION
            SubCategory.MEDIA_KIOSK.code -> SubCategory.MEDIA_KIOSK
            else -> SubCategory.OTHER
        }
    }

    /**
     * Picks the per-category lookup from the category code and passes subCategory through. For
     * example, (6, 2) gives ROUTER. Category 255 and any unknown category return OTHER without
     * looking at subCategory at all, so (255, 1) gives OTHER.
     */
    fun getSubCategory(category: Int, subCategory: Int): SubCategory {

        return when (category) {
            Category.COMPUTER.code -> getComputerSubCategory(subCategory)
            Category.INPUT_DEVICE.code -> getInputDeviceSubCategory(subCategory)
            Category.PRINTER.code -> getPrinterSubCategory(subCategory)
            Category.CAMERA.code -> getCameraSubCategory(subCategory)
            Category.STORAGE.code -> getStorageSubCategory(subCategory)
            Category.NETWORK_INFRASTRUCTURE.code -> getNetworkInfrastructureSubCategory(subCategory)
            Category.DISPLAY.code -> getDisplaySubCategory(subCategory)
            Category.MULTIMEDIA_DEVICE.code -> getMultimediaDeviceSubcategory(subCategory)
            Category.GAMING_DEVICE.code -> getGamingDeviceSubCategory(subCategory)
            Category.TELEPHONE.code -> getTelephoneSubCategory(subCategory)
            Category.AUDIO_DEVICE.code -> getAudioDeviceSubCategory(subCategory)
            Category.DOCKING_DEVICE.code -> getDockingDeviceSubCategory(subCategory)
            else -> SubCategory.OTHER
        }
    }
}
