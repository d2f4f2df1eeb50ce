package kz0

typealias ToastHelper = toast.ToastHelper
