package com.yandex.scooter.app.ui.orders
