package ca.zalvorio.makeshiftlive.di

const val ChatBotService = "chatBotData"
const val MakeShiftHttpClient = "makeShift"
